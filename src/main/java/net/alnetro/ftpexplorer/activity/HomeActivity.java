/*
 * Drives the remote browser screen. onCreate reads the server settings, wires the toolbar,
 * operation bar and menu to listener classes, binds the transfer service, and then connects in the
 * background. Only a successful connect starts LoadFileListTask. Its package-private fields
 * (entries, selection, current folder, dialog views, move target) are shared state that the
 * listener and task classes read and write. Move and copy open the remote folder picker, and
 * download opens the local browser in Path_Pick mode. Each picker reports back through
 * onActivityResult, keyed by request code.
 */
package net.alnetro.ftpexplorer.activity;

import a.a.a.n;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.BrowseMode;
import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.ftpexplorer.transfer.FtpTransferService;
import net.alnetro.ftpexplorer.transfer.TransferServiceClient;
import net.alnetro.ftpexplorer.ui.upload.FileCategoryDialog;
import net.alnetro.linkus.helper.AbstractActivity;
import net.alnetro.linkus.helper.ApiException;
import net.alnetro.linkus.helper.dialog.ConfirmDialog;
import net.alnetro.linkus.helper.view.ClearEditText;

/**
 * The launcher: connects to the FTP server named in the settings and browses and changes the
 * remote tree.
 */
public class HomeActivity extends AbstractActivity {
	/**
	 * Three request codes separate the three picker results that arrive in onActivityResult.
	 */
	private static final int REQUEST_MOVE = 2;
	private static final int REQUEST_COPY = 3;
	private static final int REQUEST_DOWNLOAD = 4;

	ArrayList<n> fileEntries = new ArrayList<n>();
	/**
	 * The entries checked in select mode; setSelectMode(false) empties this list.
	 */
	ArrayList<n> selectedFiles = new ArrayList<n>();
	String currentPath;
	FileBrowserAdapter fileBrowserAdapter;
	boolean selectMode;
	View backView;
	View createFolderView;
	View renameView;
	/**
	 * Set from the move picker's result just before OperationCompleteListener runs.
	 */
	String moveTargetPath;
	private View operationBar;
	private View homeMenu;
	private TransferServiceClient transferClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initViews();
		// Must run before load(), because opening the connection reads the host, port and
		// credentials it fills in.
		FtpHelper.init(this);

		HomeClickListener clicks = new HomeClickListener(this);
		backView = backButton;
		backButton.setOnClickListener(clicks);
		funButton.setOnClickListener(new HomeMenuClickListener(this));
		showFunText(R.string.menu);
		operationBar = findViewById(R.id.operation_bar);
		// One HomeClickListener instance serves every operation-bar button and the back button.
		for (int id : new int[] { R.id.button_operation_download, R.id.button_operation_delete, R.id.button_operation_move,
				R.id.button_operation_copy, R.id.button_operation_rename, R.id.button_operation_cancel })
			findViewById(id).setOnClickListener(clicks);
		homeMenu = findViewById(R.id.home_menu);
		for (int id : new int[] { R.id.new_folder, R.id.upload, R.id.transfer_list })
			findViewById(id).setOnClickListener(clicks);

		fileBrowserAdapter = new FileBrowserAdapter(this);
		ListView list = (ListView) findViewById(R.id.file_list);
		list.setAdapter(fileBrowserAdapter);
		list.setOnItemClickListener(new FileItemClickListener(this));

		transferClient = new TransferServiceClient(this);
		// Binding is asynchronous, so getService() can still return null when download() runs;
		// download() handles that case.
		transferClient.bindService();
		showLoading();
		// The loading state stays up until the connect finishes. On failure the screen shows the
		// load-error state, and onLoadRetry runs load() again.
		load();
	}

	@Override
	protected void onDestroy() {
		transferClient.unbindService();
		super.onDestroy();
	}

	/**
	 * Connects, then lists the current folder; a failure shows its text and the load-error state.
	 */
	private void load() {
		// The connect runs off the UI thread. Its exception is returned as a value rather than
		// thrown, so onPostExecute can report it on the UI thread.
		new AsyncTask<Void, Void, ApiException>() {
			@Override
			protected ApiException doInBackground(Void... params) {
				try {
					FtpHelper.connect();
					return null;
				} catch (ApiException e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(ApiException error) {
				if (error != null) {
					showError(error);
					showLoadError();
				} else {
					hideLoading();
					new LoadFileListTask(HomeActivity.this).execute(new String[0]);
				}
			}
		}.execute();
	}

	@Override
	public void onLoadRetry() {
		load();
	}

	/**
	 * Static so the listener classes can call it with the activity. Leaving select mode clears the
	 * selection, while entering it keeps the selection. The adapter refresh redraws the checkboxes
	 * either way.
	 */
	static void setSelectMode(HomeActivity activity, boolean selectMode) {
		activity.selectMode = selectMode;
		activity.operationBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		if (!selectMode)
			activity.selectedFiles.clear();
		activity.fileBrowserAdapter.notifyDataSetChanged();
	}

	static void startMove(HomeActivity activity) {
		// Move and copy open the same remote folder picker, and only the request code tells them
		// apart.
		activity.startActivityWithAnim(new Intent(activity, FTPPathSelectActivity.class), REQUEST_MOVE);
	}

	static void startCopy(HomeActivity activity) {
		activity.startActivityWithAnim(new Intent(activity, FTPPathSelectActivity.class), REQUEST_COPY);
	}

	void startDownload() {
		Intent intent = new Intent(this, FileViewLocalActivity.class);
		// Path_Pick makes the local browser return the folder it is showing under
		// "key_loacl_path".
		intent.putExtra("key_browse_mode", BrowseMode.Path_Pick);
		startActivityWithAnim(intent, REQUEST_DOWNLOAD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is dropped, so data is only read when a picker actually
		// delivered it.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == REQUEST_MOVE) {
			moveTargetPath = data.getStringExtra("key_ftp_path");
			new OperationCompleteListener(this).onCompleted();
			new LoadFileListTask(this).execute(new String[0]);
		} else if (requestCode == REQUEST_COPY) {
			// The current folder is the copy source and the picked folder is the target, passed to
			// CopyTask in that order.
			new CopyTask(this).execute(new String[] { currentPath, data.getStringExtra("key_ftp_path") });
		} else if (requestCode == REQUEST_DOWNLOAD) {
			download(data.getStringExtra("key_loacl_path"));
		}
	}

	/**
	 * Queues the selected entries, folders with their contents, into the local folder.
	 */
	private void download(final String localPath) {
		final FtpTransferService service = transferClient.getService();
		// With the service not yet bound, nothing is queued and only the failure message shows.
		if (service == null) {
			showMessage(R.string.add_download_failed);
			return;
		}
		// The selection is copied because the background thread reads it, while setSelectMode on
		// the UI thread may clear selectedFiles.
		final ArrayList<n> entries = new ArrayList<n>(selectedFiles);
		new AsyncTask<Void, Void, ApiException>() {
			@Override
			protected ApiException doInBackground(Void... params) {
				try {
					service.downloadFiles(entries, localPath);
					return null;
				} catch (ApiException e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(ApiException error) {
				if (error != null) {
					showError(error);
				} else {
					showMessage(R.string.add_download_success);
					// The selection is cleared only on success, so after an error the same entries
					// can be tried again.
					setSelectMode(HomeActivity.this, false);
				}
			}
		}.execute();
	}

	void showRenameDialog() {
		renameView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_name, null);
		// The name field is prefilled only when exactly one entry is selected.
		if (selectedFiles.size() == 1)
			((ClearEditText) renameView.findViewById(R.id.clearEditText1)).setText(selectedFiles.get(0).b());
		showNameDialog(renameView, R.string.rename, new RenameDialogListener(this));
	}

	void showCreateFolderDialog() {
		homeMenu.setVisibility(View.GONE);
		createFolderView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_name, null);
		showNameDialog(createFolderView, R.string.new_folder, new CreateFolderDialogListener(this));
	}

	/**
	 * Rename and new-folder share this dialog. Each keeps its inflated view in a field
	 * (renameView, createFolderView) so its listener can read the typed name later.
	 */
	private void showNameDialog(View view, int titleId, android.content.DialogInterface.OnClickListener listener) {
		ConfirmDialog dialog = new ConfirmDialog(this, view, getString(titleId), getString(R.string.confirm));
		dialog.setPositiveListener(listener);
		dialog.show();
	}

	void showUploadDialog() {
		homeMenu.setVisibility(View.GONE);
		new FileCategoryDialog(this).showForPath(currentPath);
	}

	void showMessage(int textId) {
		showToastRes(textId);
	}

	void openTransferList() {
		homeMenu.setVisibility(View.GONE);
		startActivity(new Intent(this, TransferActivity.class));
	}

	void showHomeMenu() {
		// Each call toggles the menu between shown and hidden.
		homeMenu.setVisibility(homeMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
