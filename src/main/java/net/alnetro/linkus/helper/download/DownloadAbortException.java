/*
 * Throwable that carries the download thread it aborts; because it extends Throwable rather than
 * Exception, catch (Exception) blocks do not catch it.
 */
package net.alnetro.linkus.helper.download;

final class DownloadAbortException extends Throwable {
	private static final long serialVersionUID = 1L;
	final DownloadThread downloadThread;

	private DownloadAbortException(DownloadThread thread) {
		downloadThread = thread;
	}

}
