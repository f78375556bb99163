/*
 * Checks TransferActivity's lists of transfers. One test writes waiting, started and completed
 * rows straight into the transfer database, then walks the active and completed tabs and the clear
 * button. The other runs a real download and pauses and resumes it from its row. row() returns a
 * row's file name joined with one of its views' text, so each expected string names the file it
 * concerns.
 */
package net.alnetro.ftpexplorer.activity;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.transfer.FtpTransferService;
import net.alnetro.ftpexplorer.transfer.TransferDbHelper;
import net.alnetro.ftpexplorer.transfer.TransferInfo;
import net.alnetro.ftpexplorer.transfer.TransferStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer(100_000);

	@Test
	public void tabsListWaitingPausedAndFinishedTransfersAndClearEmptiesThem() throws Exception {
		// The rows go in through the DAO before the activity starts, so its first load shows them.
		TransferDbHelper db = new TransferDbHelper(RuntimeEnvironment.getApplication());
		db.getTransferDao().create(row("waiting.bin", TransferStatus.WAIT, 0, 1000));
		db.getTransferDao().create(row("left.bin", TransferStatus.STARTED, 100, 1000));
		db.getTransferDao().create(row("done.bin", TransferStatus.COMPLETED, 2048, 2048));
		FtpTestServer.registerTransferService();
		TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The active tab holds the WAIT and STARTED rows. The STARTED row has no transfer behind
		// it, so it shows as paused with a resume button.
		assertEquals(2, list(activity).getAdapter().getCount());
		assertEquals("waiting.bin " + activity.getString(R.string.waiting), row(activity, 0, R.id.transfer_status));
		assertEquals("left.bin " + activity.getString(R.string.paused), row(activity, 1, R.id.transfer_status));
		assertEquals("left.bin " + activity.getString(R.string.resume), row(activity, 1, R.id.action_btn));
		activity.findViewById(R.id.tab_completed).performClick();
		assertEquals(1, list(activity).getAdapter().getCount());
		// The completed row's total of 2048 bytes is shown as 2KB.
		assertEquals("done.bin 2KB", row(activity, 0, R.id.file_size));

		// funButton clears the list, and switching back to the active tab shows that nothing
		// remains there either.
		activity.funButton.performClick();
		assertEquals(0, list(activity).getAdapter().getCount());
		activity.findViewById(R.id.tab_active).performClick();
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void pauseStopsARunningTransferAndResumeCompletesIt() throws Exception {
		byte[] content = bytes(600_000, 7);
		ftp.write(ftp.home, "big.bin", content);
		File local = ftp.tmp.newFolder("local");
		FtpTransferService service = FtpTestServer.registerTransferService();
		TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// The root must be opened first, so the listing handed to downloadFiles is the root's,
		// holding only big.bin.
		FtpHelper.openDirectory("/");
		service.downloadFiles(FtpHelper.listCurrentDirectory(), local.getPath());
		String pause = "big.bin " + activity.getString(R.string.pause);
		String resume = "big.bin " + activity.getString(R.string.resume);
		// The pause click must land while the download runs, so the test waits until the row's
		// action button reads pause.
		waitFor("a running row", () -> pause.equals(row(activity, 0, R.id.action_btn)));

		// The first click pauses the download and turns the button into resume. The second resumes
		// it. Once finished, the row leaves the active list, shows on the completed tab, and the
		// local file equals the content written.
		button(activity).performClick();
		waitFor("a paused row", () -> resume.equals(row(activity, 0, R.id.action_btn)));
		button(activity).performClick();
		waitFor("the row to finish", () -> list(activity).getAdapter().getCount() == 0);
		activity.findViewById(R.id.tab_completed).performClick();
		assertEquals(1, list(activity).getAdapter().getCount());
		assertArrayEquals(content, Files.readAllBytes(new File(local, "big.bin").toPath()));
	}

	private static TransferInfo row(String name, TransferStatus status, long current, long total) {
		TransferInfo info = new TransferInfo();
		info.ftpFileName = name;
		// The status is stored as the enum's ordinal, which is what the tests compare
		// transferStatus against.
		info.transferStatus = status.ordinal();
		info.currentBytes = current;
		info.totalBytes = total;
		return info;
	}

	private static ListView list(TransferActivity activity) {
		return (ListView) activity.findViewById(R.id.transfer_listview);
	}

	/** The row's file name and the text of one of its views, or "" when the row is not there. */
	private static String row(TransferActivity activity, int position, int id) {
		// Builds a fresh view from the adapter on each call, so it reflects the current data.
		// Returning "" for a missing row lets waitFor keep polling instead of failing while the
		// list is still empty.
		ListView list = list(activity);
		if (list.getAdapter().getCount() <= position)
			return "";
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.file_name)).getText() + " "
				+ ((TextView) view.findViewById(id)).getText();
	}

	/**
	 * The action button of the first row, taken from a freshly built view.
	 */
	private static View button(TransferActivity activity) {
		ListView list = list(activity);
		return list.getAdapter().getView(0, null, list).findViewById(R.id.action_btn);
	}
}
