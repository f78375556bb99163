/*
 * Runs one download from start to end on a pool worker: run() checks the network, marks the row,
 * and calls transfer(), which opens the HTTP connection, saves the response details and copies the
 * body into the file. An optional MD5 check follows, and finish() always records the final status
 * and posts a notification. The shared DownloadInfo carries the state between steps and is written
 * through save() at each stage. The per-run DownloadFileState holds the path, the open stream and
 * the retry delay that finish() needs.
 */
package net.alnetro.linkus.helper.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

/**
 * Fetches one download over HTTP into its file, recording its state in the row and showing it in
 * the notifications. Runs on SystemFacade's pool.
 */
final class DownloadThread extends Thread {
	/** Progress is written and shown at most this often, in milliseconds. */
	private static final long PROGRESS_INTERVAL = 500;

	private final Context context;
	private final DownloadInfo info;
	private final SystemFacade systemFacade;

	DownloadThread(Context context, DownloadInfo info, SystemFacade systemFacade) {
		this.context = context;
		this.info = info;
		this.systemFacade = systemFacade;
	}

	/**
	 * Lowercase, without parameters: "Text/HTML; charset=UTF-8" gives "text/html".
	 */
	static String sanitizeMimeType(String mimeType) {
		if (mimeType == null)
			return null;
		int semicolon = mimeType.indexOf(';');
		return (semicolon == -1 ? mimeType : mimeType.substring(0, semicolon)).trim().toLowerCase();
	}

	@Override
	public void run() {
		DownloadFileState state = new DownloadFileState(info);
		int finalStatus = 200;
		try {
			int network = info.checkCanUseNetwork();
			if (network != DownloadInfo.NETWORK_OK) {
				// Networks refused for size reasons end with 196; other refusals end with 195.
				boolean size = network == DownloadInfo.NETWORK_UNUSABLE_DUE_TO_SIZE
						|| network == DownloadInfo.NETWORK_RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
				throw new StopRequestException(this, size ? 196 : 195, info.getLogMessageForNetworkError(network));
			}
			info.status = 192;
			save();
			transfer(state);
			// Runs only when the row has a non-empty MD5, and compares it without regard to case
			// with the hash of the finished file.
			if (info.md5 != null && info.md5.length() > 0
					&& !info.md5.equalsIgnoreCase(Md5Utils.computeFileMd5(state.filePath)))
				throw new StopRequestException(this, 492, "md5 mismatch");
		} catch (StopRequestException e) {
			Log.w("DownloadManager", "download " + info._id + " stopped: " + e.getMessage());
			// A StopRequestException carries its own status, and an HttpException passes the
			// server's code through unchanged, for example 404. Anything else counts as one more
			// failure and ends with 194.
			finalStatus = e.mFinalStatus;
		} catch (HttpException e) {
			finalStatus = e.statusCode;
		} catch (Exception e) {
			// A broken connection or stream: retried later.
			Log.w("DownloadManager", "download " + info._id + " failed", e);
			info.numFailed++;
			finalStatus = 194;
		} finally {
			// The copy loop leaves the stream open, so it is closed here before finish() runs,
			// whether the run succeeded or failed.
			if (state.outputStream != null) {
				try {
					state.outputStream.close();
				} catch (IOException ignored) {
				}
			}
			finish(finalStatus, state.retryAfter);
		}
	}

	/**
	 * Opens the request, continuing a file that is there with a Range request, and copies the body.
	 */
	private void transfer(DownloadFileState state) throws StopRequestException, HttpException, IOException {
		if (state.filePath == null || state.filePath.length() == 0)
			state.filePath = chooseFile();
		File file = new File(state.filePath);
		// A resume needs both a non-empty file on disk and progress already recorded in the row;
		// otherwise the download starts from byte 0.
		state.continuing = file.exists() && file.length() > 0 && info.currentBytes > 0;

		HttpURLConnection conn = (HttpURLConnection) new URL(state.uri).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		if (info.headers != null) {
			for (DownloadHeader header : info.headers)
				conn.addRequestProperty(header.name, header.value);
		}
		if (info.userAgent != null)
			conn.setRequestProperty("User-Agent", info.userAgent);
		if (info.cookieData != null)
			conn.addRequestProperty("Cookie", info.cookieData);
		if (state.continuing)
			conn.setRequestProperty("Range", "bytes=" + file.length() + "-");

		int code = conn.getResponseCode();
		if (code == 503 && conn.getHeaderField("Retry-After") != null) {
			// Retry-After is read as whole seconds and turned into milliseconds, so "120" gives
			// 120000. A value that is not a number makes parseInt throw, which ends in run()'s
			// generic catch.
			state.retryAfter = Integer.parseInt(conn.getHeaderField("Retry-After").trim()) * 1000;
			throw new StopRequestException(this, 194, "server unavailable, retry later");
		}
		if (DownloadStatus.isClientOrServerError(code))
			throw new HttpException(code, conn.getResponseMessage());
		// Only a 206 reply is appended to the file. A plain 200 resends the whole body, so the
		// file is opened without append and the count restarts at 0.
		state.continuing = state.continuing && code == HttpURLConnection.HTTP_PARTIAL;
		state.headerReceived = true;
		state.etag = conn.getHeaderField("ETag");
		info.etag = state.etag;
		if (conn.getContentType() != null)
			state.mimeType = sanitizeMimeType(conn.getContentType());
		info.mimeType = state.mimeType;
		info._data = state.filePath;
		info.currentBytes = state.continuing ? file.length() : 0;
		long length = conn.getContentLengthLong();
		// The total adds what is already on disk to the remaining length: resuming at 1000 bytes
		// with a content length of 4000 gives 5000. An unknown length stays -1.
		info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
		save();

		InputStream in = conn.getInputStream();
		try {
			state.outputStream = new FileOutputStream(file, state.continuing);
			byte[] buffer = new byte[8192];
			long lastUpdate = 0;
			for (int read; (read = in.read(buffer)) != -1;) {
				// The status is checked before every buffer is written, so setting 193 on the
				// shared info stops the copy. The finally below still closes the input and the
				// connection.
				if (info.status == 193)
					throw new StopRequestException(this, 193, "paused");
				state.outputStream.write(buffer, 0, read);
				info.currentBytes += read;
				long now = SystemFacade.currentTime();
				// Saving and notifying are throttled to once per PROGRESS_INTERVAL. lastUpdate
				// starts at 0, so the first chunk always triggers an update.
				if (now - lastUpdate >= PROGRESS_INTERVAL) {
					lastUpdate = now;
					save();
					systemFacade.updateProgress(info);
				}
			}
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/**
	 * A file under the download folder, named after the title or the URI, that is not there yet.
	 */
	private String chooseFile() {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		folder.mkdirs();
		String name = info.title != null && info.title.length() > 0 ? info.title : Uri.parse(info.uri).getLastPathSegment();
		if (name == null || name.length() == 0)
			name = "download";
		File file = new File(folder, name);
		// Prefixes a counter until the name is free: with "a.pdf" taken, it tries "1-a.pdf", then
		// "2-a.pdf".
		for (int i = 1; file.exists(); i++)
			file = new File(folder, i + "-" + name);
		return file.getPath();
	}

	private void finish(int finalStatus, int retryAfter) {
		info.status = finalStatus;
		info.retryAfter = retryAfter;
		info.speed = 0;
		save();
		// Group 8 posts the complete notification, 16 the failed one, and any other group the
		// paused one. The row is saved before the notification is posted.
		int group = DownloadManager.toStatusGroup(finalStatus);
		if (group == 8)
			systemFacade.showComplete(info);
		else if (group == 16)
			systemFacade.showFailed(info);
		else
			systemFacade.showPaused(info);
		// Cleared last, after the row and the notification are up to date.
		info.mHasActiveThread = false;
	}

	private void save() {
		info.lastmod = SystemFacade.currentTime();
		// A failed write is only logged, so the transfer carries on with the in-memory info.
		try {
			DownloadManager.getInstance().downloadDao.update(info);
		} catch (SQLException e) {
			Log.e("DownloadManager", "could not save download " + info._id, e);
		}
	}
}
