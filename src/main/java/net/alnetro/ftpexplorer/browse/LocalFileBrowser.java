/*
 * Browser for the device's files, whose list data comes from a SelectionHost that loads folders
 * and hands out items. Taps toggle checks while a selection exists, otherwise open folders, pick a
 * file in Pick mode, or open it in a viewer chosen by MIME type. In View mode the selection is
 * uploaded to uploadPath through a TransferServiceClient bound in the constructor and unbound in
 * release. setupButtons must run after setMode and before any refresh, since in View mode
 * clearSelection calls updateButtons, which uses the buttons setupButtons looks up.
 */
package net.alnetro.ftpexplorer.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.activity.ActionCallback;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.util.FileListHelper;
import net.alnetro.ftpexplorer.util.MimeUtils;
import net.alnetro.ftpexplorer.util.PathUtils;
import net.alnetro.ftpexplorer.transfer.TransferServiceClient;
import net.alnetro.linkus.helper.AppLogger;

public class LocalFileBrowser extends FileBrowserBase {
	private AppLogger logger = AppLogger.getLogger(LocalFileBrowser.class.getSimpleName());
	/**
	 * Kept in step with each item's selected flag; both change together in onItemClicked,
	 * selectAll and clearSelection.
	 */
	ArrayList<FtpSelectedFile> selectedEntries = new ArrayList<FtpSelectedFile>();
	/**
	 * FTP destination for uploads; null means none chosen and is shown as the root.
	 */
	String uploadPath;
	TransferServiceClient transferClient;
	private SelectionHost host;
	private Button primaryButton;
	private Button secondaryButton;
	private FileListHelper pathStore;
	private ActionCallback picker;
	private View.OnClickListener clickListener = new LocalBrowserClickListener(this);

	public LocalFileBrowser(SelectionHost host) {
		super(host);
		this.host = host;
		pathStore = new FileListHelper();
		transferClient = new TransferServiceClient(activity);
		transferClient.bindService();
	}

	public final FtpSelectedFile getItemAt(int position) {
		return host.getItemAt(position);
	}

	/**
	 * Request code 1 is the destination pick started by LocalBrowserClickListener; a cancelled
	 * pick leaves uploadPath as it was.
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 1:
				uploadPath = data.getStringExtra("key_ftp_path");
				updateButtons();
				break;
			}
	}

	@Override
	public final void onItemClicked(View v, int position) {
		FtpSelectedFile entry = host.getItemAt(position);
		if (entry == null) {
			logger.error("file does not exist on position:" + position);
			return;
		}

		// The entry's own flag decides the toggle and is flipped after the list changes, so flag
		// and list stay consistent.
		if (hasSelection()) {
			boolean selected = entry.selected;
			ImageView checkbox = (ImageView) v.findViewById(R.id.file_checkbox);
			if (selected) {
				selectedEntries.remove(entry);
				checkbox.setImageResource(R.drawable.btn_check_off_holo_light);
			} else {
				selectedEntries.add(entry);
				checkbox.setImageResource(R.drawable.btn_check_on_holo_light);
			}

			entry.selected = !selected;

			updateButtons();
		} else if (entry.directory) {
			currentPath = joinPath(currentPath, entry.name);
			refresh();
		} else {
			if (mode == BrowseMode.Pick) {
				host.pickItem(entry);
			} else {
				try {
					Context context = activity;
					String filePath = entry.path;

					// Set mime type
					String mime = "*/*";
					int dotPos = filePath.lastIndexOf('.');
					if (dotPos != -1) {
						String extension = filePath.substring(dotPos + 1,
								filePath.length()).toLowerCase();
						mime = MimeUtils.getMimeType(extension);
						if (extension.equals("mtz"))
							mime = "application/miui-mtz";
						if (mime == null)
							mime = "*/*";
					}

					// With no usable type the user chooses text, audio, video or image; this order
					// must match the indices OpenFileTypeListener maps.
					if (TextUtils.isEmpty(mime)
							|| TextUtils.equals(mime, "*/*")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle(R.string.dialog_select_type);
						builder.setItems(new CharSequence[] {
								context.getString(R.string.dialog_type_text),
								context.getString(R.string.dialog_type_audio),
								context.getString(R.string.dialog_type_video),
								context.getString(R.string.dialog_type_image) },
								new OpenFileTypeListener(filePath, context));
						builder.show();
					} else {
						Intent it = new Intent();
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setAction(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.fromFile(new File(filePath)), mime);
						context.startActivity(it);
					}
				} catch (ActivityNotFoundException e) {
					logger.error("fail to view file: " + e.toString());
				}
			}
		}
	}

	/**
	 * The caller sets entry.selected first and this mirrors it into selectedEntries; returns false
	 * without any change when picker is set.
	 */
	public final boolean updateSelection(FtpSelectedFile entry) {
		if (picker != null)
			return false;
		if (entry.selected) {
			selectedEntries.add(entry);
		} else {
			selectedEntries.remove(entry);
		}

		return true;
	}

	@Override
	public final boolean hasSelection() {
		return selectedEntries.size() > 0;
	}

	@Override
	public final void selectAll() {
		// Starting from an empty list keeps already selected items from being added twice.
		selectedEntries.clear();
		for (FtpSelectedFile item : host.getItems()) {
			item.selected = true;
			selectedEntries.add(item);
		}
		// When every item got selected, the fun text switches to the cancel-select-all label.
		if (selectedEntries.size() == host.getTotalCount())
			activity.showFunText(R.string.operation_cancel_selectall);

		updateButtons();
		host.notifySelectionChanged();
	}

	/**
	 * View mode shows the destination chooser and reads the first destination from the launching
	 * intent's "key_ftp_path"; Path_Pick hides it and turns the second button into confirm.
	 */
	public final void setupButtons() {
		primaryButton = (Button) host.findView(R.id.operation_bar_1);
		secondaryButton = (Button) host.findView(R.id.operation_bar_2);
		if (getMode() == BrowseMode.View) {
			host.findView(R.id.operation_text)
					.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.select_destination_path);
			uploadPath = activity.getIntent()
					.getStringExtra("key_ftp_path");
		} else if (getMode() == BrowseMode.Path_Pick) {
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setText(R.string.confirm);
		}
		primaryButton.setOnClickListener(clickListener);
		secondaryButton.setOnClickListener(clickListener);

		updateButtons();
	}

	@Override
	public final void refresh() {
		super.refresh();
		host.loadFolder(currentPath, pathStore);
	}

	/**
	 * Only View mode changes labels: with 3 selected the second button reads the upload text
	 * followed by "(3)", and with none it is disabled.
	 */
	public final void updateButtons() {
		if (getMode() == BrowseMode.View) {
			if (selectedEntries.size() == 0) {
				secondaryButton.setText(R.string.upload);
				secondaryButton.setEnabled(false);
			} else {
				secondaryButton.setEnabled(true);
				secondaryButton.setText(new StringBuilder(String.valueOf(
						activity.getString(R.string.upload))).append("(")
						.append(selectedEntries.size()).append(")").toString());
			}
			if (uploadPath == null || "/".equals(uploadPath))
				primaryButton.setText(activity.getString(R.string.root_dir));
			else
				primaryButton.setText(PathUtils.getDisplayName(uploadPath));
		}
	}

	@Override
	public final boolean isAllSelected() {
		// An empty folder never counts as all selected, so toggleSelectAll there calls selectAll.
		return host.getTotalCount() == 0 ? false : selectedEntries.size() == host
				.getTotalCount();
	}

	@Override
	public final void clearSelection() {
		if (selectedEntries.size() > 0) {
			for (FtpSelectedFile item : selectedEntries) {
				if (item != null)
					item.selected = false;
			}
			selectedEntries.clear();
			host.notifySelectionChanged();
		}
		// The fun text returns to select-all even when nothing was selected.
		activity.showFunText(R.string.operation_selectall);
		updateButtons();
	}

	/**
	 * When the host handles back itself, returns true without moving; otherwise moves to the
	 * parent, or returns false at the root so the activity can close.
	 */
	@Override
	public final boolean navigateUp() {
		boolean handled = true;
		if (!host.isBackHandled()) {
			if (!rootPath.equals(currentPath)) {
				currentPath = new File(currentPath).getParent();
				refresh();
			} else {
				handled = false;
			}
		}
		return handled;
	}

	/**
	 * Pairs with bindService in the constructor; call it once the browser is no longer used.
	 */
	public final void release() {
		transferClient.unbindService();
	}
}
