/*
 * Exercises the local-file screens under Robolectric. These are the category dialog that chooses
 * which screen to open, FileViewLocalActivity browsing, opening, selecting and uploading from
 * external storage, its path-pick mode, and FileCategoryLocalActivity's scan for one category.
 * files() writes a small tree into the emulated external storage directory: a music folder holding
 * a file and a nested deep folder, plus three top-level files with different extensions. Uploads
 * run through the transfer service registered in setup, and the test polls the server's home until
 * each uploaded file matches its source byte for byte.
 */
package net.alnetro.ftpexplorer.activity;

import static net.alnetro.ftpexplorer.FtpTestServer.bytes;
import static net.alnetro.ftpexplorer.FtpTestServer.waitFor;
import static net.alnetro.ftpexplorer.activity.FTPPathSelectActivityTest.back;
import static net.alnetro.ftpexplorer.activity.FTPPathSelectActivityTest.list;
import static net.alnetro.ftpexplorer.activity.FTPPathSelectActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import net.alnetro.ftpexplorer.FtpTestServer;
import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.BrowseMode;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.transfer.FtpTransferService;
import net.alnetro.ftpexplorer.ui.upload.FileCategoryDialog;
import net.alnetro.ftpexplorer.util.FileCategory;
import net.alnetro.linkus.helper.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	@Rule
	public FtpTestServer ftp = new FtpTestServer();

	/**
	 * The emulated external storage directory, shared between setup and the tests.
	 */
	private File root;

	@Before
	public void files() throws Exception {
		FtpTestServer.registerTransferService();
		root = Environment.getExternalStorageDirectory();
		ftp.write(root, "music/song.mp3", bytes(3000, 1));
		ftp.write(root, "music/deep/cover.jpg", bytes(200, 2));
		ftp.write(root, "note.txt", bytes(50, 3));
		ftp.write(root, "photo.png", bytes(4000, 4));
		ftp.write(root, "data.xyz", bytes(10, 5));
	}

	/**
	 * Copies the extras into an explicit intent for the given type and runs the activity through
	 * setup before returning it.
	 */
	private <T extends Activity> T launch(Class<T> type, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void categoryDialogOpensEachScreenWithItsExtras() {
		// A plain Activity hosts the dialog, since only the intents it starts are checked.
		// Positions 0 to 4 map in order to Picture, Doc, Music, Video and null, and null opens the
		// plain file browser instead of a category screen. Each pass uses a new dialog. The test
		// checks that the path /up and the category travel as extras and that the dialog closes
		// after the click.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		FileCategory[] categories = { FileCategory.Picture, FileCategory.Doc, FileCategory.Music, FileCategory.Video, null };
		for (int position = 0; position < 5; position++) {
			FileCategoryDialog dialog = new FileCategoryDialog(home);
			dialog.showForPath("/up");
			((GridView) dialog.findViewById(R.id.gridFileCategory)).performItemClick(null, position, position);
			Intent started = shadowOf(home).getNextStartedActivity();
			Class<?> screen = categories[position] == null ? FileViewLocalActivity.class : FileCategoryLocalActivity.class;
			assertEquals(screen.getName(), started.getComponent().getClassName());
			assertEquals("/up", started.getStringExtra("key_ftp_path"));
			assertEquals(categories[position], started.getSerializableExtra("key_show_category"));
			assertTrue(!dialog.isShowing());
		}
	}

	@Test
	public void browsesFoldersOpensFilesAndReloadsOnMount() throws Exception {
		// The root lists music, note.txt, photo.png and data.xyz, which makes 4.
		FileViewLocalActivity activity = launch(FileViewLocalActivity.class, new Intent().putExtra("key_ftp_path", "/"));
		assertEquals(4, list(activity).getAdapter().getCount());
		tap(activity, "music");
		assertEquals("/music", text(activity, R.id.current_path_view));
		assertEquals(2, list(activity).getAdapter().getCount());
		// Inside music/deep, clicking the path pane opens two breadcrumbs. Clicking the second one
		// goes back to /music, and back() then climbs one more level to /.
		tap(activity, "deep");
		activity.findViewById(R.id.current_path_pane).performClick();
		LinearLayout crumbs = (LinearLayout) activity.findViewById(R.id.dropdown_navigation_list);
		assertEquals(2, crumbs.getChildCount());
		crumbs.getChildAt(1).performClick();
		assertEquals("/music", text(activity, R.id.current_path_view));
		back(activity);
		assertEquals("/", text(activity, R.id.current_path_view));

		tap(activity, "note.txt");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		tap(activity, "data.xyz");
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(3);
		assertEquals("image/*", shadowOf(activity).getNextStartedActivity().getType());

		// A file added while the screen is open only shows up after the ACTION_MEDIA_MOUNTED
		// broadcast triggers a reload, taking the count to 5.
		ftp.write(root, "new.txt", bytes(5, 6));
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
		waitFor("the reload", () -> list(activity).getAdapter().getCount() == 5);

		// Back at the root, back() finishes the activity instead of climbing further.
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void selectsPicksTheDestinationAndUploads() throws Exception {
		// The upload destination must already exist on the server before the picker can return it.
		new File(ftp.home, "dest").mkdir();
		FileViewLocalActivity activity = launch(FileViewLocalActivity.class, new Intent().putExtra("key_ftp_path", "/"));
		// operation_bar_1 shows the destination, root_dir by default. operation_bar_2 counts the
		// selection: one checked row gives Upload(1). funButton selects all four, and its label
		// changes to the cancel text. A second press clears the selection, leaving plain Upload.
		assertEquals(activity.getString(R.string.root_dir), text(activity, R.id.operation_bar_1));
		check(activity, 0);
		assertEquals("Upload(1)", text(activity, R.id.operation_bar_2));
		activity.funButton.performClick();
		assertEquals("Upload(4)", text(activity, R.id.operation_bar_2));
		assertEquals(activity.getString(R.string.operation_cancel_selectall), text(activity, ViewIds.fun_tv));
		activity.funButton.performClick();
		assertEquals("Upload", text(activity, R.id.operation_bar_2));
		assertEquals(activity.getString(R.string.operation_selectall), text(activity, ViewIds.fun_tv));

		// operation_bar_1 opens FTPPathSelectActivity, and the answer /dest shows on the bar as
		// its last segment, dest.
		activity.findViewById(R.id.operation_bar_1).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(FTPPathSelectActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_ftp_path", "/dest"));
		assertEquals("dest", text(activity, R.id.operation_bar_1));

		// The three checked rows must cover the music folder, note.txt and photo.png, as the loop
		// below expects. The success toast is shown at the click, before any file has arrived, so
		// the loop polls.
		check(activity, 0);
		check(activity, 2);
		check(activity, 3);
		activity.findViewById(R.id.operation_bar_2).performClick();
		assertEquals(activity.getString(R.string.add_upload_success), ShadowToast.getTextOfLatestToast());
		for (String path : new String[] { "music/song.mp3", "music/deep/cover.jpg", "note.txt", "photo.png" }) {
			File uploaded = new File(ftp.home, "dest/" + path);
			waitFor(path, () -> uploaded.length() == new File(root, path).length());
			assertArrayEquals(Files.readAllBytes(new File(root, path).toPath()), Files.readAllBytes(uploaded.toPath()));
		}
	}

	@Test
	public void pathPickReturnsTheFolderShown() throws Exception {
		// In Path_Pick mode the destination bar is hidden. operation_bar_2 finishes with RESULT_OK
		// and the absolute path of the folder on screen under key_loacl_path.
		FileViewLocalActivity activity = launch(FileViewLocalActivity.class,
				new Intent().putExtra("key_browse_mode", BrowseMode.Path_Pick));
		assertEquals(View.GONE, activity.findViewById(R.id.operation_bar_1).getVisibility());
		tap(activity, "music");
		activity.findViewById(R.id.operation_bar_2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(root, "music").getPath(), shadowOf(activity).getResultIntent().getStringExtra("key_loacl_path"));
	}

	@Test
	public void categoryListShowsItsFilesOrTheEmptyState() throws Exception {
		// The Picture scan reaches into music/deep. It lists cover.jpg and photo.png in that order
		// and hides the empty view. The Video scan matches nothing and shows the empty view.
		FileCategoryLocalActivity pictures = launch(FileCategoryLocalActivity.class,
				new Intent().putExtra("key_show_category", FileCategory.Picture));
		waitFor("the scan", () -> pictures.adapter.getCount() == 2);
		assertEquals("cover.jpg", pictures.getItemAt(0).name);
		assertEquals("photo.png", pictures.getItemAt(1).name);
		assertEquals(View.GONE, pictures.findViewById(R.id.empty_view).getVisibility());

		FileCategoryLocalActivity videos = launch(FileCategoryLocalActivity.class,
				new Intent().putExtra("key_show_category", FileCategory.Video));
		waitFor("the empty state", () -> videos.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void uploadWithoutTheServiceShowsTheFailure() {
		// Declaring the service unbindable makes binding fail. After the looper idles, select-all
		// followed by upload must report add_upload_failed.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), FtpTransferService.class));
		FileCategoryLocalActivity activity = launch(FileCategoryLocalActivity.class,
				new Intent().putExtra("key_show_category", FileCategory.Doc).putExtra("key_ftp_path", "/"));
		shadowOf(activity.getMainLooper()).idle();
		activity.funButton.performClick();
		activity.findViewById(R.id.operation_bar_2).performClick();
		assertEquals(activity.getString(R.string.add_upload_failed), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the checkbox of a freshly built row view at the given position.
	 */
	private static void check(FileViewLocalActivity activity, int position) {
		ListView list = list(activity);
		list.getAdapter().getView(position, null, list).findViewById(R.id.file_checkbox).performClick();
	}

	/**
	 * Finds the row by name and clicks it, then idles the main looper so the navigation, view
	 * intent or chooser is in place before the next assertion. It throws AssertionError if no row
	 * has that name.
	 */
	private static void tap(FileViewLocalActivity activity, String name) {
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((FtpSelectedFile) list.getAdapter().getItem(i)).name.equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(activity.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}
}
