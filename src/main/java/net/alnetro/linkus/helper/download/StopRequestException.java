/*
 * Throwable that stops a download, carrying the thread and the final status to record; because it
 * extends Throwable rather than Exception, catch (Exception) blocks do not catch it.
 */
package net.alnetro.linkus.helper.download;

final class StopRequestException extends Throwable {
	private static final long serialVersionUID = 1L;
	final DownloadThread downloadThread;
	public int mFinalStatus;

	public StopRequestException(DownloadThread thread, int finalStatus, String str) {
		super(str);
		downloadThread = thread;
		this.mFinalStatus = finalStatus;
	}

	public StopRequestException(DownloadThread thread, int finalStatus, String str, Throwable th) {
		super(str, th);
		downloadThread = thread;
		this.mFinalStatus = finalStatus;
	}

}
