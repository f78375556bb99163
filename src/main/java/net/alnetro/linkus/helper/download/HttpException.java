/*
 * Checked exception that carries an HTTP status code and reason phrase, readable by same-package
 * code through package-private fields.
 */
package net.alnetro.linkus.helper.download;

public final class HttpException extends Exception {
	private static final long serialVersionUID = 4293675292408637112L;
	int statusCode;
	String reason;

	public HttpException(int statusCode, String reason) {
		this.statusCode = statusCode;
		this.reason = reason;
	}

}
