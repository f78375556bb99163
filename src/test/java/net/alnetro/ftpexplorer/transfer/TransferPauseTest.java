/*
 * Checks that an FTP download stopped by shutting the transfer service down leaves a partial file
 * that stays unchanged, and that starting the same transfer again finishes it byte for byte. It
 * also checks that a stored row left in the started state comes back paused, with zero speed, once
 * the service is registered. Both tests read the first entry of getAllTransfers, so each relies on
 * its single transfer being at index 0.
 */
package net.alnetro.ftpexplorer.transfer;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.ftp.FtpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferPauseTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer(100_000);

	@Test
	public void pausedDownloadStopsAndStartTransferCompletesIt() throws Exception {
		byte[] content = bytes(600_000, 9);
		ftp.write(ftp.home, "big.bin", content);
		File local = ftp.tmp.newFolder("local");
		FtpTransferService service = FtpTestServer.registerTransferService();
		FtpHelper.openDirectory("/");
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());
		// Waits for the transferred status, so bytes are already flowing before the shutdown below
		// interrupts them.
		waitFor("progress", () -> status(service) == TransferStatus.TRANSFERRED.ordinal());

		service.shutdown();
		waitFor("the stop", () -> status(service) == TransferStatus.ABORTED.ordinal());
		File file = new File(local, "big.bin");
		long stoppedAt = file.length();
		// The sleep gives a writer that is still running time to grow the file, so an unchanged
		// length shows the download really stopped.
		Thread.sleep(300);
		assertEquals(stoppedAt, file.length());
		// A full-length file here would mean the shutdown came too late for resuming to be tested.
		assertTrue(stoppedAt < content.length);

		service.startTransfer(service.getAllTransfers().get(0));
		waitFor("completion", () -> status(service) == TransferStatus.COMPLETED.ordinal());
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void rowsLeftStartedComeBackPausedWhenTheManagerStarts() throws Exception {
		TransferInfo left = new TransferInfo();
		left.ftpFileName = "left.bin";
		left.transferStatus = TransferStatus.STARTED.ordinal();
		left.speed = 42;
		new TransferDbHelper(RuntimeEnvironment.getApplication()).getTransferDao().create(left);

		FtpTransferService service = FtpTestServer.registerTransferService();
		TransferInfo restored = service.getAllTransfers().get(0);
		assertEquals(TransferStatus.PAUSED.ordinal(), restored.transferStatus);
		// The speed is reset along with the status, so the stored 42 is not kept.
		assertEquals(0, restored.speed);
	}

	private static int status(FtpTransferService service) {
		return service.getAllTransfers().get(0).transferStatus;
	}
}
