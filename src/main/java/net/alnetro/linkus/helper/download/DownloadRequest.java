/*
 * Plain set of mutable fields describing one download request; the private constructor lets only
 * this class create instances.
 */
package net.alnetro.linkus.helper.download;

final class DownloadRequest {
	public int errorCode = 0;
	public String url;
	public String fileName;
	public String contentType;

	public boolean paused = false;
	public String etag;

	public int retryCount = 0;
	public long contentLength = 0;
	
	private DownloadRequest() {
	}
}
