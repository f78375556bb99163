/*
 * Drives HomeActivity under Robolectric against the FtpTestServer rule's server, whose home folder
 * tree() fills before each test so the root lists four entries: docs, pics, top.txt and the empty
 * folder. The tests act only through views. tap() clicks a list row, check() clicks a row's
 * checkbox, and answer() takes the screen the activity started and hands it a chosen result.
 * Listing and transfers finish later than the click that starts them, so each step polls with
 * waitFor on the screen or on the server's files before it asserts.
 */
package net.alnetro.ftpexplorer.activity;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static net.alnetro.ftpexplorer.activity.FTPPathSelectActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.BrowseMode;
import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer();

	@Before
	public void tree() throws Exception {
		ftp.write(ftp.home, "docs/a.txt", bytes(100, 1));
		ftp.write(ftp.home, "docs/sub/b.txt", bytes(2000, 2));
		ftp.write(ftp.home, "pics/c.png", bytes(3000, 3));
		ftp.write(ftp.home, "top.txt", bytes(40, 4));
		new File(ftp.home, "empty").mkdir();
		// Registered after the tree is written and before any test launches the activity, because
		// the move, copy and download steps below go through the transfer service.
		FtpTestServer.registerTransferService();
	}

	/**
	 * The title only gets text once a listing has loaded, so a non-empty title is the sign to stop
	 * waiting. The count of 4 then confirms that docs, pics, top.txt and empty are all listed.
	 */
	private HomeActivity launch() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("the root", () -> activity.titleView.getText().length() > 0);
		assertEquals(4, activity.fileBrowserAdapter.getCount());
		return activity;
	}

	@Test
	public void startListsTheRootOpensAFolderAndGoesUp() throws Exception {
		HomeActivity activity = launch();
		// At the root the title shows the app name and the back control is hidden. Inside a folder
		// the title shows the folder's path instead.
		assertEquals(activity.getString(R.string.app_name), activity.titleView.getText().toString());
		assertEquals(View.INVISIBLE, activity.backView.getVisibility());

		// docs holds a.txt and the sub folder, which is why its listing counts 2.
		tap(activity, "docs");
		waitFor("docs", () -> "/docs".equals(activity.titleView.getText().toString()));
		assertEquals(2, activity.fileBrowserAdapter.getCount());
		assertEquals(View.VISIBLE, activity.backView.getVisibility());
		activity.backView.performClick();
		// The wait is on the back control's visibility and not on the count, so the count of 4 is
		// checked only after the root is back.
		waitFor("the root again", () -> activity.backView.getVisibility() == View.INVISIBLE);
		assertEquals(4, activity.fileBrowserAdapter.getCount());
	}

	@Test
	public void selectsDeletesRenamesAndCreatesFolders() throws Exception {
		HomeActivity activity = launch();
		// Checking one box enters select mode and shows the operation bar. From then on, tapping
		// docs selects it instead of opening it, so two entries end up selected.
		check(activity, "top.txt");
		assertTrue(activity.selectMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.operation_bar).getVisibility());
		tap(activity, "docs");
		assertEquals(2, activity.selectedFiles.size());
		// Cancel must undo all of select mode at once: the flag, the bar and the selection.
		activity.findViewById(R.id.button_operation_cancel).performClick();
		assertFalse(activity.selectMode);
		assertEquals(View.GONE, activity.findViewById(R.id.operation_bar).getVisibility());
		assertEquals(0, activity.selectedFiles.size());

		check(activity, "docs");
		check(activity, "top.txt");
		// Deleting docs and top.txt leaves pics and empty, so the wait is for the count to drop
		// from 4 to 2. The test then checks that both are gone from the server's disk.
		activity.findViewById(R.id.button_operation_delete).performClick();
		waitFor("the delete", () -> activity.fileBrowserAdapter.getCount() == 2);
		assertFalse(new File(ftp.home, "docs").exists());
		assertFalse(new File(ftp.home, "top.txt").exists());

		check(activity, "pics");
		// The rename dialog first offers the current name, pics. An empty name is refused with the
		// input_new_folder_name toast. The second attempt gives photos, and the test waits for
		// c.png to appear under the new folder name on the server.
		activity.findViewById(R.id.button_operation_rename).performClick();
		assertEquals("pics", confirmName(""));
		assertEquals(activity.getString(R.string.input_new_folder_name), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.button_operation_rename).performClick();
		confirmName("photos");
		waitFor("the rename", () -> new File(ftp.home, "photos/c.png").exists());

		// funButton opens the menu that holds new_folder. The root then lists photos, empty and
		// fresh, which makes 3.
		activity.funButton.performClick();
		activity.findViewById(R.id.new_folder).performClick();
		confirmName("fresh");
		waitFor("the new folder", () -> activity.fileBrowserAdapter.getCount() == 3);
		assertTrue(new File(ftp.home, "fresh").isDirectory());
	}

	@Test
	public void movesCopiesAndDownloadsThroughThePickers() throws Exception {
		HomeActivity activity = launch();
		// Moving top.txt into /docs through the picker's answer takes the root from 4 entries to
		// 3. The wait covers both the file on the server and the refreshed count.
		check(activity, "top.txt");
		activity.findViewById(R.id.button_operation_move).performClick();
		answer(activity, FTPPathSelectActivity.class, new Intent().putExtra("key_ftp_path", "/docs"));
		waitFor("the move", () -> new File(ftp.home, "docs/top.txt").exists() && activity.fileBrowserAdapter.getCount() == 3);
		assertFalse(new File(ftp.home, "top.txt").exists());

		// docs now also holds top.txt, so copying it into /empty must rebuild three files,
		// sub/b.txt included. Each file is compared byte for byte once its length matches the
		// source.
		check(activity, "docs");
		activity.findViewById(R.id.button_operation_copy).performClick();
		answer(activity, FTPPathSelectActivity.class, new Intent().putExtra("key_ftp_path", "/empty"));
		for (String path : new String[] { "docs/a.txt", "docs/sub/b.txt", "docs/top.txt" }) {
			File copied = new File(ftp.home, "empty/" + path);
			waitFor(path, () -> copied.length() == new File(ftp.home, path).length());
			assertArrayEquals(Files.readAllBytes(new File(ftp.home, path).toPath()), Files.readAllBytes(copied.toPath()));
		}
		assertEquals("/", FtpHelper.getCurrentPath()); // waits for the copy to let the connection go
		// Leaving select mode and clearing the selection happen after the copy, so they are polled
		// and not asserted at once.
		waitFor("select mode left", () -> !activity.selectMode);
		assertEquals(0, activity.selectedFiles.size());

		check(activity, "docs");
		check(activity, "pics");
		// The download asks for a local folder by starting FileViewLocalActivity in Path_Pick
		// mode. The answer carries the folder path under key_loacl_path. All four files land under
		// that folder with their server paths kept, and the root still lists 3 entries.
		File local = ftp.tmp.newFolder("local");
		activity.findViewById(R.id.button_operation_download).performClick();
		Intent pick = answer(activity, FileViewLocalActivity.class, new Intent().putExtra("key_loacl_path", local.getPath()));
		assertEquals(BrowseMode.Path_Pick, pick.getSerializableExtra("key_browse_mode"));
		for (String path : new String[] { "docs/a.txt", "docs/sub/b.txt", "docs/top.txt", "pics/c.png" }) {
			File landed = new File(local, path);
			waitFor(path, () -> landed.length() == new File(ftp.home, path).length());
			assertArrayEquals(Files.readAllBytes(new File(ftp.home, path).toPath()), Files.readAllBytes(landed.toPath()));
		}
		assertEquals("/", FtpHelper.getCurrentPath());
		assertEquals(3, activity.fileBrowserAdapter.getCount());
	}

	@Test
	public void aFolderIsNotCopiedIntoItsOwnSubFolder() throws Exception {
		HomeActivity activity = launch();
		// The target /docs/sub lies inside the selected docs folder, so the copy is refused with
		// the copy_into_itself toast. The sub folder still holds only b.txt, which is why its
		// listing has length 1.
		check(activity, "docs");
		activity.findViewById(R.id.button_operation_copy).performClick();
		answer(activity, FTPPathSelectActivity.class, new Intent().putExtra("key_ftp_path", "/docs/sub"));
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.copy_into_itself), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(ftp.home, "docs/sub").list().length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOperationBarsLabelsEachFitOnOneLine() throws Exception {
		HomeActivity activity = launch();
		check(activity, "top.txt");
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.operation_bar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button button = (Button) bar.getChildAt(i);
			assertEquals(button.getText() + " on " + button.getWidth() + "px", 1, button.getLayout().getLineCount());
		}
	}

	@Test
	public void refusedLoginOrServerDownShowsTheErrorAndATapRetries() throws Exception {
		// FtpHelper.password is shared static state. It is set wrong before launching and restored
		// right after, so the second launch and later tests log in. ShadowToast.reset() clears the
		// refusal toast, so the next wait waits for a new toast.
		FtpHelper.password = "wrong";
		HomeActivity refused = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(refused.getString(R.string.invalid_username_password), ShadowToast.getTextOfLatestToast());
		FtpHelper.password = ftp.password;
		ShadowToast.reset();

		// With the server stopped, the activity shows the server_unavailable toast. Its loading
		// view switches to the loadding_error text, and the dialogMainIcon is hidden.
		ftp.stop();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.server_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.loadding_error), text(activity, ViewIds.loaddingText));
		assertEquals(View.GONE, activity.findViewById(ViewIds.dialogMainIcon).getVisibility());

		// After the restart, one click on the loading view retries the listing. That view hides
		// again once the four root entries are back.
		ftp.start();
		activity.findViewById(ViewIds.loadding).performClick();
		waitFor("the list", () -> activity.fileBrowserAdapter.getCount() == 4);
		assertEquals(View.GONE, activity.findViewById(ViewIds.loadding).getVisibility());
	}

	/** Returns the name the dialog offered, then confirms the given one. */
	private static String confirmName(String name) {
		// Reads the latest dialog, so it must be called right after the click that opened the
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = (EditText) dialog.findViewById(R.id.clearEditText1);
		String offered = field.getText().toString();
		field.setText(name);
		dialog.findViewById(ViewIds.dialog_positivebutton).performClick();
		return offered;
	}

	/**
	 * Pops the next started intent, checks that it targets the expected screen, and delivers
	 * RESULT_OK with the given intent as if that screen had answered. The started intent is
	 * returned so callers can check the extras it was launched with.
	 */
	private static Intent answer(HomeActivity activity, Class<?> screen, Intent result) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
		return started;
	}

	/**
	 * Finds the first entry whose b() equals the name. It throws AssertionError when none matches,
	 * so a missing entry fails the test with its name.
	 */
	private static int position(HomeActivity activity, String name) {
		for (int i = 0; i < activity.fileBrowserAdapter.getCount(); i++)
			if (activity.fileBrowserAdapter.getFileEntry(i).b().equals(name))
				return i;
		throw new AssertionError("no entry " + name);
	}

	/**
	 * Builds a fresh row view for that index and clicks it through the list, taking the same path
	 * as a user tap.
	 */
	private static void tap(HomeActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.file_list);
		int i = position(activity, name);
		list.performItemClick(activity.fileBrowserAdapter.getView(i, null, list), i, i);
	}

	/**
	 * Clicks the checkbox inside a freshly built row view, which goes through the row's own
	 * handler and not the list's item click.
	 */
	private static void check(HomeActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.file_list);
		int i = position(activity, name);
		activity.fileBrowserAdapter.getView(i, null, list).findViewById(R.id.file_checkbox).performClick();
	}
}
