/*
 * Holds the working state of one file being downloaded: it starts from the info's URI, destination
 * path and sanitized MIME type, with no header received, no retry delay and no redirects counted.
 */
package net.alnetro.linkus.helper.download;

import java.io.FileOutputStream;

final class DownloadFileState {
	public String mimeType;
	public String filePath;
	public String uri;
	public FileOutputStream outputStream;
	public boolean headerReceived = false;
	public String etag;

	public int retryAfter = 0;
	public int redirectCount = 0;

	public boolean continuing = false;

	public DownloadFileState(DownloadInfo info) {
		mimeType = DownloadThread.sanitizeMimeType(info.mimeType);
		uri = info.uri;
		filePath = info._data;
	}
}
