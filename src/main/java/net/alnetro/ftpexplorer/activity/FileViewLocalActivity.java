package net.alnetro.ftpexplorer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.BrowseMode;
import net.alnetro.ftpexplorer.browse.LocalFileBrowser;
import net.alnetro.ftpexplorer.browse.SelectionHost;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.util.FileListHelper;
import net.alnetro.linkus.helper.AbstractActivity;

/**
 * Browses external storage. Its mode comes from "key_browse_mode": View (the default) uploads the
 * selection to "key_ftp_path" or a folder picked on the server, Path_Pick returns the folder shown
 * and Pick returns the file tapped, both as "key_loacl_path".
 */
public class FileViewLocalActivity extends AbstractActivity implements SelectionHost {
	LocalFileBrowser browser;
	LocalFileAdapter adapter;
	ListView listView;
	List<FtpSelectedFile> items = new ArrayList<FtpSelectedFile>();
	private final ArrayList<PathEntry> pathStack = new ArrayList<PathEntry>();
	private String shownPath;
	private LocalMediaReceiver mediaReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_browser);
		initViews();
		setTitleText(R.string.local_files);
		listView = (ListView) findViewById(R.id.file_path_list);
		browser = new LocalFileBrowser(this);
		adapter = new LocalFileAdapter(this);
		listView.setAdapter(adapter);
		BrowseMode mode = (BrowseMode) getIntent().getSerializableExtra("key_browse_mode");
		browser.setMode(mode == null ? BrowseMode.View : mode);
		browser.setRootPath(Environment.getExternalStorageDirectory().getPath());
		browser.setupButtons();
		funButton.setOnClickListener(new FileViewClickListener(this));

		mediaReceiver = new LocalMediaReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);

		browser.refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mediaReceiver);
		browser.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		browser.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key and the back button climb a folder first and leave only at the root.
	 */
	@Override
	protected void finishActivity() {
		if (!browser.onBackPressed())
			finishWithAnim();
	}

	/**
	 * Storage was mounted or unmounted: the list starts again at its root.
	 */
	void reloadStorage() {
		browser.setRootPath(Environment.getExternalStorageDirectory().getPath());
		browser.refresh();
	}

	/**
	 * Lists the folder. Opening a subfolder keeps the scroll position of the folder left, and
	 * climbing back to it restores that position.
	 */
	@Override
	public boolean loadFolder(String path, FileListHelper pathStore) {
		int position = 0;
		if (shownPath != null && path.startsWith(shownPath + File.separator)) {
			pathStack.add(new PathEntry(this, shownPath, listView.getFirstVisiblePosition()));
		} else {
			while (!pathStack.isEmpty()) {
				PathEntry entry = pathStack.remove(pathStack.size() - 1);
				if (entry.path.equals(path)) {
					position = entry.index;
					break;
				}
			}
		}
		shownPath = path;
		items = pathStore.listFolder(path);
		runOnUiThread(new NotifyDataSetChangedRunnable(this));
		listView.post(new SetSelectionRunnable(this, position));
		browser.setEmptyViewVisible(items.isEmpty());
		return true;
	}

	@Override
	public void pickItem(FtpSelectedFile item) {
		setResult(Activity.RESULT_OK, new Intent().putExtra("key_loacl_path", item.path));
		finishWithAnim();
	}

	@Override
	public FtpSelectedFile getItemAt(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public Collection<FtpSelectedFile> getItems() {
		return items;
	}

	@Override
	public int getTotalCount() {
		return items.size();
	}

	/** Paths show relative to the storage root, which shows as "/". */
	@Override
	public String formatPath(String path) {
		String relative = path.substring(browser.getRootPath().length());
		return relative.isEmpty() ? "/" : relative;
	}

	@Override
	public String toPathKey(String path) {
		return path.isEmpty() ? "" : browser.getRootPath() + path;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public View findView(int id) {
		return findViewById(id);
	}

	@Override
	public void notifySelectionChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isBackHandled() {
		return false;
	}
}
