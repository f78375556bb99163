/*
 * Tests FtpTransferService directly, bound through TransferServiceClient. bind() waits for the
 * service and records every transfer the client reports as COMPLETED, and the tests poll that list
 * to learn when queued work is done. The cases cover downloads and uploads of nested folder trees,
 * a failing download and what a rerun does after clearing, and a listener added while another
 * listener is being told. Each test opens the root with FtpHelper.openDirectory before queueing
 * work, and the first two check that FtpHelper's current path is still / afterwards.
 */
package net.alnetro.ftpexplorer.transfer;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.a.a.n;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FtpTransferServiceTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the client's callback may add entries while the test thread polls
	 * size().
	 */
	private final List<TransferInfo> completed = Collections.synchronizedList(new ArrayList<TransferInfo>());
	private FtpTransferService service;
	private File local;

	@Before
	public void bind() throws Exception {
		local = ftp.tmp.newFolder("local");
		FtpTestServer.registerTransferService();
		// Only COMPLETED reports are kept, so a failure never counts toward the waits on
		// completed.size().
		TransferServiceClient client = new TransferServiceClient(app, info -> {
			if (info.transferStatus == TransferStatus.COMPLETED.ordinal())
				completed.add(info);
		}, null);
		client.bindService();
		// getService() stays null until binding completes, so the service is read only after the
		// wait.
		waitFor("the service", () -> client.getService() != null);
		service = client.getService();
	}

	@Test
	public void downloadsFilesAndSiblingFolderTreesThenClears() throws Exception {
		ftp.write(ftp.home, "a.txt", bytes(3000, 1));
		ftp.write(ftp.home, "one/sub/b.bin", bytes(70000, 2));
		ftp.write(ftp.home, "one/c.txt", bytes(10, 3));
		ftp.write(ftp.home, "two/sub/d.bin", bytes(5000, 4));
		FtpHelper.openDirectory("/");
		// The root listing holds a.txt and the folders one and two. The service expands them into
		// four file downloads with their folder layout kept under local.
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());

		// Queuing the work must leave the current path at /, both in the field and as
		// getCurrentPath() reports it.
		assertEquals("/", FtpHelper.currentPath);
		assertEquals("/", FtpHelper.getCurrentPath());
		waitFor("four downloads", () -> completed.size() == 4);
		for (String path : new String[] { "a.txt", "one/sub/b.bin", "one/c.txt", "two/sub/d.bin" })
			assertArrayEquals(path, Files.readAllBytes(new File(ftp.home, path).toPath()),
					Files.readAllBytes(new File(local, path).toPath()));
		// Each record is checked to have ended COMPLETED with currentBytes equal to totalBytes.
		for (TransferInfo info : service.getAllTransfers()) {
			assertEquals(TransferStatus.COMPLETED.ordinal(), info.transferStatus);
			assertEquals(info.ftpFileName, info.totalBytes, info.currentBytes);
		}

		service.clearTransfers();
		assertEquals(0, service.getAllTransfers().size());
	}

	@Test
	public void uploadsFilesAndAFolderWithTwoSubfolders() throws Exception {
		new File(ftp.home, "target").mkdir();
		ftp.write(local, "top.bin", bytes(4000, 5));
		ftp.write(local, "tree/one/e.bin", bytes(9000, 6));
		ftp.write(local, "tree/two/f.txt", bytes(20, 7));
		ftp.write(local, "tree/g.txt", bytes(30, 8));
		FtpHelper.openDirectory("/");
		// top.bin goes as a file and tree as a directory. Its three files land under /target/tree
		// in their subfolders, which makes four uploads in all.
		service.uploadFiles(Arrays.asList(selected(local, "top.bin", false), selected(local, "tree", true)), "/target");

		assertEquals("/", FtpHelper.getCurrentPath());
		waitFor("four uploads", () -> completed.size() == 4);
		for (String path : new String[] { "top.bin", "tree/one/e.bin", "tree/two/f.txt", "tree/g.txt" })
			assertArrayEquals(path, Files.readAllBytes(new File(local, path).toPath()),
					Files.readAllBytes(new File(ftp.home, "target/" + path).toPath()));
	}

	@Test
	public void downloadOfAMissingFileFailsAndOnceClearedIsNotRunAgain() throws Exception {
		FtpHelper.openDirectory("/");
		// The entry names a file the server does not have, so its one transfer ends FAILED and
		// nothing reaches the completed list.
		service.downloadFiles(Arrays.asList(new n("missing.bin", 0, 10, new Date())), local.getPath());
		waitFor("the failure", () -> service.getAllTransfers().size() == 1
				&& service.getAllTransfers().get(0).transferStatus == TransferStatus.FAILED.ordinal());
		assertTrue(completed.isEmpty());

		// After the clear, downloading a.txt adds one record, and startTransfer reruns that same
		// record. The second download adds one more. Three completions but only two records show
		// that the cleared failure was not run again.
		service.clearTransfers();
		ftp.write(ftp.home, "a.txt", bytes(10, 1));
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());
		waitFor("the download", () -> completed.size() == 1);
		service.startTransfer(service.getAllTransfers().get(0));
		// queued last, so once it is done everything that startTransfer queued has run
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());
		waitFor("the rerun and the second download", () -> completed.size() == 3);
		assertEquals(2, service.getAllTransfers().size());
	}

	@Test
	public void aListenerAddedWhileAnotherIsToldLetsTheTransferFinish() throws Exception {
		ftp.write(ftp.home, "a.txt", bytes(10, 1));
		// The first listener signals told, then blocks until added is released. While it blocks,
		// the test adds a second listener, so the test fails if adding a listener mid-notification
		// keeps the transfer from finishing.
		CountDownLatch told = new CountDownLatch(1);
		CountDownLatch added = new CountDownLatch(1);
		service.addListener(info -> {
			told.countDown();
			try {
				added.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		FtpHelper.openDirectory("/");
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());
		assertTrue(told.await(20, TimeUnit.SECONDS));
		service.addListener(info -> {}); // as the transfer list does when it opens
		added.countDown();
		// Any status at or past COMPLETED's ordinal ends the wait, and the assertion then requires
		// COMPLETED itself.
		waitFor("the end", () -> service.getAllTransfers().get(0).transferStatus >= TransferStatus.COMPLETED.ordinal());
		assertEquals(TransferStatus.COMPLETED.ordinal(), service.getAllTransfers().get(0).transferStatus);
	}

	/**
	 * Builds the selection entry the upload takes, with path set to the parent folder joined with
	 * the name, and directory marking whether it is sent as a tree.
	 */
	static FtpSelectedFile selected(File parent, String name, boolean directory) {
		FtpSelectedFile file = new FtpSelectedFile();
		file.path = new File(parent, name).getPath();
		file.name = name;
		file.directory = directory;
		return file;
	}
}
