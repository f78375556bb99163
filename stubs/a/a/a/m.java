/*
 * Stand-in for the illegal-reply exception of an obfuscated FTP client library that no registry
 * serves: the server's reply could not be read. FtpHelper declares it where the app catches it.
 */
package a.a.a;

public class m extends Exception {
	private static final long serialVersionUID = 1L;
}
