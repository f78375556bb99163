/*
 * Folder picker over the FTP server, starting at "/". Tapping a folder descends and reloads
 * through FolderLoadTask, which fills entries on the UI thread and refreshes the adapter; back
 * moves up through navigateUp. The primary button shows the folder that would be chosen and
 * PathPickerClickListener returns it to the calling activity, while the secondary button cancels.
 */
package net.alnetro.ftpexplorer.browse;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import net.alnetro.linkus.helper.AppLogger;
import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.adapter.FtpFileAdapter;
import net.alnetro.ftpexplorer.adapter.FtpFileViewHolder;
import net.alnetro.ftpexplorer.util.PathUtils;
import a.a.a.n;

public class FtpPathPicker extends FileBrowserBase {
	/**
	 * The adapter holds this same list and ListLoadTask refills it in place, so it must not be
	 * replaced.
	 */
	ArrayList<n> entries;
	FtpFileAdapter adapter;
	private AppLogger logger = AppLogger.getLogger(FtpPathPicker.class.getSimpleName());
	ArrayList<n> selectedEntries = new ArrayList<n>();
	private PathPickHost host;
	private Button primaryButton;
	private Button secondaryButton;
	private View.OnClickListener clickListener = new PathPickerClickListener(this);

	public FtpPathPicker(PathPickHost host) {
		super(host);
		// setRootPath also sets currentPath, which updateButtonLabel at the end of the constructor
		// compares against the root.
		setRootPath("/");
		this.host = host;
		primaryButton = (Button) host.findView(R.id.operation_bar_1);
		secondaryButton = (Button) host.findView(R.id.operation_bar_2);
		secondaryButton.setText(R.string.cancel);
		primaryButton.setOnClickListener(clickListener);
		secondaryButton.setOnClickListener(clickListener);
		updateButtonLabel();
	}

	/**
	 * Runs from the base constructor, before this class's field initializers; giving entries or
	 * adapter an initializer would overwrite what is set here.
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		entries = new ArrayList<n>();
		adapter = new FtpFileAdapter(activity, entries, this);
		listView.setAdapter(adapter);
	}

	@Override
	public final void onItemClicked(View v, int position) {
		n entry = entries.get(position);
		if (entry == null) {
			logger.error("file does not exist on position:" + position);
			return;
		}

		// Outside Path_Pick with a selection, a tap toggles the row's check; otherwise only
		// folders react, by descending and reloading.
		if (getMode() != BrowseMode.Path_Pick && hasSelection()) {
			FtpFileViewHolder tag = (FtpFileViewHolder) v.getTag();

			toggleEntry(entry, tag.checkBox);
		} else {
			// type 1 marks a directory
			if (entry.c() == 1) {
				currentPath = joinPath(currentPath, entry.b());
				refresh();
			}
		}
	}

	/**
	 * Always returns true; the check icon passed in is flipped to match the new membership.
	 */
	public final boolean toggleEntry(n entry, ImageView view) {
		if (selectedEntries.contains(entry)) {
			selectedEntries.remove(entry);
			view.setImageResource(R.drawable.btn_check_off_holo_light);
		} else {
			selectedEntries.add(entry);
			view.setImageResource(R.drawable.btn_check_on_holo_light);
		}
		return true;
	}

	@Override
	public final boolean hasSelection() {
		return selectedEntries.size() > 0;
	}

	@Override
	public final void selectAll() {
	}

	/**
	 * Label is the "selected" string followed by the root-dir string at the root, otherwise by the
	 * current folder's display name.
	 */
	public final void updateButtonLabel() {
		if (primaryButton != null)
			if (rootPath.equals(currentPath))
				primaryButton.setText(activity.getString(R.string.selected) + activity.getString(R.string.root_dir));
			else
				primaryButton.setText(activity.getString(R.string.selected) + PathUtils.getDisplayName(currentPath));
	}

	@Override
	public final void refresh() {
		super.refresh();
		loadEntries();
	}

	/**
	 * Each call starts a new task, whose onPreExecute shows loading and drops the selection first.
	 */
	public final void loadEntries() {
		new FolderLoadTask(this).execute();
	}

	@Override
	public final boolean isAllSelected() {
		host.getTotalCount();
		return false;
	}

	/**
	 * The host is notified only when something was removed; the label is refreshed every time.
	 */
	@Override
	public final void clearSelection() {
		if (selectedEntries.size() > 0) {
			selectedEntries.clear();
			host.notifySelectionChanged();
		}
		updateButtonLabel();
	}

	/**
	 * At the root returns false so onBackPressed reports back as not consumed; elsewhere moves to
	 * the parent, e.g. "/a/b" to "/a", and reloads.
	 */
	@Override
	public final boolean navigateUp() {
		boolean handled = false;

		if (!rootPath.equals(currentPath)) {
			currentPath = new File(currentPath).getParent();
			refresh();
			handled = true;
		}

		return handled;
	}
}
