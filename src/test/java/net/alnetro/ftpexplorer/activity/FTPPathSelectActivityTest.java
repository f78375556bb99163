/*
 * Drives FTPPathSelectActivity under Robolectric against a live FtpTestServer whose home holds
 * docs/sub, pics and a.txt. Tests navigate by clicking list rows and breadcrumbs and by pressing
 * back. They then check the path label, the choose button text and the result the activity
 * returns. Every folder load is awaited by polling for the loading view to become GONE. A further
 * test stops the server first to check the error display.
 */
package net.alnetro.ftpexplorer.activity;

import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.n;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FTPPathSelectActivityTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer();

	private FTPPathSelectActivity launch() throws Exception {
		// The root then holds three entries (docs, pics and a.txt), which the count check expects.
		new java.io.File(ftp.home, "docs/sub").mkdirs();
		new java.io.File(ftp.home, "pics").mkdirs();
		ftp.write(ftp.home, "a.txt", new byte[] { 1 });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FTPPathSelectActivity.class);
		// setup() takes the activity through create, start and resume, which begins the first
		// listing.
		FTPPathSelectActivity activity = Robolectric.buildActivity(FTPPathSelectActivity.class, intent).setup().get();
		waitLoaded(activity);
		return activity;
	}

	@Test
	public void browsesFoldersAndConfirmReturnsTheFolderShown() throws Exception {
		FTPPathSelectActivity activity = launch();
		assertEquals(3, list(activity).getAdapter().getCount());
		// At the root, the choose label shows "Root folder" instead of a path segment.
		assertEquals("Choose: Root folder", text(activity, R.id.operation_bar_1));

		open(activity, "docs");
		open(activity, "sub");
		assertEquals("/docs/sub", text(activity, R.id.current_path_view));
		assertEquals("Choose: sub", text(activity, R.id.operation_bar_1));

		activity.findViewById(R.id.current_path_pane).performClick();
		LinearLayout crumbs = (LinearLayout) activity.findViewById(R.id.dropdown_navigation_list);
		// At /docs/sub there are two crumbs, and clicking the one at index 1 goes to /docs.
		assertEquals(2, crumbs.getChildCount());
		crumbs.getChildAt(1).performClick();
		waitLoaded(activity);
		assertEquals("/docs", text(activity, R.id.current_path_view));

		activity.findViewById(R.id.operation_bar_1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The chosen folder is the one currently shown, returned under key_ftp_path.
		assertEquals("/docs", shadowOf(activity).getResultIntent().getStringExtra("key_ftp_path"));
	}

	@Test
	public void backClimbsThenLeavesAndCancelReturnsNothing() throws Exception {
		FTPPathSelectActivity activity = launch();
		open(activity, "docs");
		// The first back climbs from /docs to the root without finishing; a second back at the
		// root closes the activity.
		back(activity);
		waitLoaded(activity);
		assertEquals("/", text(activity, R.id.current_path_view));
		assertTrue(!activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());

		// A second launch in the same test reuses the home. mkdirs is a no-op on existing folders,
		// and write replaces a.txt.
		FTPPathSelectActivity cancelled = launch();
		cancelled.findViewById(R.id.operation_bar_2).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertNull(shadowOf(cancelled).getResultIntent());
	}

	@Test
	public void serverDownShowsTheErrorAndTheLoadErrorState() throws Exception {
		// Stopping the server before launch makes the connection fail. The toast shows the
		// exception text exactly.
		ftp.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FTPPathSelectActivity.class);
		FTPPathSelectActivity activity = Robolectric.buildActivity(FTPPathSelectActivity.class, intent).setup().get();
		waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
		// After an error, the loading pane stays visible with its icon hidden and the error text
		// shown, so waitLoaded would time out here.
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.loadding).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ViewIds.dialogMainIcon).getVisibility());
		assertEquals(activity.getString(R.string.loadding_error), text(activity, ViewIds.loaddingText));
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.file_path_list);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void waitLoaded(Activity activity) throws InterruptedException {
		waitFor("the list", () -> activity.findViewById(ViewIds.loadding).getVisibility() == View.GONE);
	}

	static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void open(FTPPathSelectActivity activity, String name) throws InterruptedException {
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the row by its b() value against the given name.
			if (((n) list.getAdapter().getItem(i)).b().equals(name)) {
				// Builds a fresh row view and uses the position as the id, then waits for the
				// folder the click opens.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				waitLoaded(activity);
				return;
			}
		}
		// Thrown when no row matches, which fails the test.
		throw new AssertionError("no entry " + name);
	}
}
