/*
 * Drives the download service and receiver end to end against a local HTTP server started for each
 * test. The server streams a 600,000-byte body in 8192-byte chunks and records each request's
 * Range header. Tests store rows through DownloadDatabaseHelper, create DownloadService, and take
 * the live DownloadInfo objects from DownloadManager. They then tap notifications, or send the
 * matching broadcast, to start, pause and resume downloads, polling fields the worker threads
 * update. Checks cover resuming with a byte range, taps reaching only their own download,
 * notification contents under concurrent progress updates, taps after the service is destroyed,
 * and the final statuses for a missing file, an md5 mismatch and no active network.
 */
package net.alnetro.linkus.helper.download;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.linkus.helper.StringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final byte[] content = bytes(600_000, 3);
	/**
	 * Synchronized because the server's cached thread pool may run handlers in parallel; a request
	 * without a Range header is recorded as the string null.
	 */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	@Before
	public void serve() throws Exception {
		// Clears the static instance fields of both singletons before each test, so objects from
		// an earlier test are not reused.
		FtpTestServer.setStatic(DownloadManager.class, "instance", null);
		FtpTestServer.setStatic(SystemFacade.class, "instance", null);
		// Port 0 lets the system pick a free port, which failedRow reads back through getAddress.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/file.bin", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Strips every non-digit from the header, so bytes=123456- becomes offset 123456 and
			// the body restarts there.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			// Without a Range header the whole body is sent with 200; otherwise the remainder is
			// sent with 206, its length being content.length minus the offset.
			exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = from; i < content.length; i += 8192) {
					out.write(content, i, Math.min(8192, content.length - i));
					// At 30 ms per chunk, the 600,000 bytes take about 74 chunks, roughly 2.2
					// seconds, which leaves time to pause mid-download.
					Thread.sleep(30);
				}
			} catch (Exception closedByClient) {
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	@After
	public void stop() {
		http.stop(0);
	}

	/**
	 * Stores a row that points at the local server with status 495 and the given md5, or null for
	 * none; tests tap the _id read from the returned object.
	 */
	private DownloadInfo failedRow(String path, String md5) throws Exception {
		DownloadInfo info = new DownloadInfo();
		info.uri = "http://127.0.0.1:" + http.getAddress().getPort() + path;
		info.title = "file.bin";
		info.status = 495;
		info.md5 = md5;
		info.allowedNetworkTypes = 3;
		info.sendNotification = true;
		new DownloadDatabaseHelper(app).getDownloadDao().create(info);
		return info;
	}

	/**
	 * The download is looked up only after the service is created, and that live object is the one
	 * whose fields the tests poll.
	 */
	private DownloadInfo startService(int id) {
		Robolectric.buildService(DownloadService.class).create();
		return DownloadManager.getInstance().getDownload(id);
	}

	/** Taps the download's notification, or sends what it would carry when none is shown yet. */
	private void tap(int id) throws Exception {
		Notification shown = shadowOf(notifications()).getNotification(id);
		if (shown != null) {
			shown.contentIntent.send();
		} else {
			Intent intent = new Intent("alnetro.net.action.download").setClassName(app, DownloadReceiver.class.getName());
			app.sendBroadcast(intent.putExtra("download_id", id));
		}
		// Idling the main looper delivers the broadcast to the receiver before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String notificationText(int id) {
		Notification notification = shadowOf(notifications()).getNotification(id);
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
				+ notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void failedDownloadRestartsThenPausesAndResumesWithARange() throws Exception {
		int id = failedRow("/file.bin", null)._id;
		DownloadInfo info = startService(id);
		tap(id);
		// The first tap starts the stored download; waiting for bytes and status 192 makes sure
		// the second tap hits a running download.
		waitFor("progress", () -> info.currentBytes > 0 && info.status == 192);

		tap(id);
		waitFor("the pause", () -> !info.mHasActiveThread);
		assertEquals(193, info.status);
		assertTrue(notificationText(id).endsWith(app.getString(StringIds.download_paused)));
		// The file length at the pause is the offset the resumed request must ask for.
		long pausedAt = new File(info._data).length();
		assertTrue(pausedAt < content.length);

		tap(id);
		waitFor("the end", () -> info.status == 200 && !info.mHasActiveThread);
		// Index 1 is the resumed request, while index 0 recorded the first request, which had no
		// Range header.
		assertEquals("bytes=" + pausedAt + "-", ranges.get(1));
		assertArrayEquals(content, Files.readAllBytes(new File(info._data).toPath()));
		assertEquals(200, new DownloadDatabaseHelper(app).getDownloadDao().queryForId(id).status);
		assertEquals("file.bin" + app.getString(StringIds.download_complete) + " " + app.getString(StringIds.click_open),
				notificationText(id));
	}

	@Test
	public void eachOfTwoRunningDownloadsNotificationsTapsItsOwn() throws Exception {
		int first = failedRow("/file.bin", null)._id;
		int second = failedRow("/file.bin", null)._id;
		DownloadInfo one = startService(first);
		DownloadInfo two = DownloadManager.getInstance().getDownload(second);
		tap(first);
		tap(second);
		waitFor("both running", () -> one.currentBytes > 0 && two.currentBytes > 0);

		// Pausing the second download must leave the first at 192 and let it run on to 200.
		tap(second);
		assertEquals(193, two.status);
		assertEquals(192, one.status);
		waitFor("both threads' end", () -> !one.mHasActiveThread && !two.mHasActiveThread);
		assertEquals(200, one.status);
		assertEquals(193, two.status);
	}

	@Test
	public void twoDownloadsPostingProgressAtOnceEachNotificationCarriesItsOwnDownload() throws Exception {
		SystemFacade facade = SystemFacade.getInstance(app);
		AtomicInteger wrong = new AtomicInteger();
		List<Thread> threads = new ArrayList<Thread>();
		// Each thread owns its own DownloadInfo with id 1 or 2. After every progress update it
		// checks that the notification under its id carries that same id as the download_id extra
		// of its content intent, and any mismatch is counted.
		for (int id = 1; id <= 2; id++) {
			DownloadInfo info = new DownloadInfo();
			info._id = id;
			info.title = "file" + id;
			info.totalBytes = 4000;
			info.sendNotification = true;
			threads.add(new Thread(() -> {
				for (int i = 0; i < 4000; i++) {
					info.currentBytes = i;
					facade.updateProgress(info);
					Notification shown = shadowOf(notifications()).getNotification(info._id);
					if (shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("download_id", 0) != info._id) {
						wrong.incrementAndGet();
					}
				}
			}));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals("notifications carrying the other download", 0, wrong.get());
	}

	@Test
	public void tapsStillWorkAfterTheServiceIsDestroyed() throws Exception {
		int id = failedRow("/file.bin", null)._id;
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		DownloadInfo info = DownloadManager.getInstance().getDownload(id);
		// Destroying the service before any tap checks that the receiver still reaches the loaded
		// downloads.
		service.destroy();
		tap(id);
		waitFor("progress", () -> info.currentBytes > 0 && info.status == 192);
		tap(id);
		waitFor("the pause", () -> !info.mHasActiveThread);
		// The status is read back from the database, so the pause must also have been stored.
		assertEquals(193, new DownloadDatabaseHelper(app).getDownloadDao().queryForId(id).status);
	}

	@Test
	public void missingFileMd5MismatchAndNoNetworkDoNotSucceed() throws Exception {
		int missing = failedRow("/missing.bin", null)._id;
		int corrupt = failedRow("/file.bin", "0123456789abcdef0123456789abcdef")._id;
		int offline = failedRow("/file.bin", null)._id;
		DownloadInfo notFound = startService(missing);
		tap(missing);
		waitFor("the 404", () -> notFound.status == 404 && !notFound.mHasActiveThread);
		assertTrue(notificationText(missing).endsWith(app.getString(StringIds.download_failed)));

		DownloadInfo mismatch = DownloadManager.getInstance().getDownload(corrupt);
		tap(corrupt);
		// Waits until the whole body has arrived before checking for 492, the status expected from
		// the md5 check.
		waitFor("the md5 check", () -> mismatch.currentBytes == content.length && !mismatch.mHasActiveThread);
		assertEquals(492, mismatch.status);

		// With no active network, the wait below ignores the moment the download still shows 190
		// and expects it to end at 195.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DownloadInfo waiting = DownloadManager.getInstance().getDownload(offline);
		tap(offline);
		waitFor("the network wait", () -> !waiting.mHasActiveThread && waiting.status != 190);
		assertEquals(195, waiting.status);
	}
}
