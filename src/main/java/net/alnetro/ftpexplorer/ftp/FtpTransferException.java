package net.alnetro.ftpexplorer.ftp;

import net.alnetro.linkus.helper.ApiException;

/**
 * An FTP failure; the code picks the text that ApiException.getMessage(Context) shows.
 */
public class FtpTransferException extends ApiException {
	private static final long serialVersionUID = 1L;

	public FtpTransferException(String message) {
		super(unkonwn_err, message);
	}

	public FtpTransferException(int code, String message) {
		super(code, message);
	}
}
