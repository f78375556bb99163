/*
 * Stand-in for the error-reply exception of an obfuscated FTP client library that no registry
 * serves: the server answered a command with an error.
 */
package a.a.a;

public class o extends Exception {
	private static final long serialVersionUID = 1L;

	public o(String reply) {
		super(reply);
	}
}
