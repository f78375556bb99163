/*
 * Stand-in for the transfer listener of an obfuscated FTP client library that no registry serves:
 * only the members the app calls.
 */
package a.a.a;

public interface k {
	/** Started. */
	void a();

	/** Bytes transferred since the last call. */
	void a(int bytes);

	/** Completed. */
	void b();

	/** Aborted. */
	void c();

	/** Failed. */
	void d();
}
