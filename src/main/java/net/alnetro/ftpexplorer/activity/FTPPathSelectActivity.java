/*
 * Hosts an FtpPathPicker in Path_Pick mode and gives it what it needs through the PathPickHost
 * callbacks: the context, view lookup, list redraws and the row count. onCreate finds the list
 * view, then builds the picker and starts it with refresh(). The back key goes to the picker
 * first. Retrying a failed load asks the picker to list its current folder again.
 */
package net.alnetro.ftpexplorer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.BrowseMode;
import net.alnetro.ftpexplorer.browse.FtpPathPicker;
import net.alnetro.ftpexplorer.browse.PathPickHost;
import net.alnetro.linkus.helper.AbstractActivity;

/**
 * Browses remote folders from "/" and returns the folder the user stops in as "key_ftp_path".
 */
public class FTPPathSelectActivity extends AbstractActivity implements PathPickHost {
	private FtpPathPicker picker;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_browser);
		initViews();
		setTitleText(R.string.select_ftp_path);
		listView = (ListView) findViewById(R.id.file_path_list);
		// listView is assigned before the picker is built and refreshed, because callbacks such as
		// getTotalCount and notifySelectionChanged read it.
		picker = new FtpPathPicker(this);
		picker.setMode(BrowseMode.Path_Pick);
		picker.refresh();
	}

	/**
	 * The back key and the back button climb a folder first and leave only at the root.
	 */
	@Override
	protected void finishActivity() {
		if (!picker.onBackPressed())
			finishWithAnim();
	}

	@Override
	public void onLoadRetry() {
		// Lists the picker's current folder again instead of starting over from "/".
		picker.loadEntries();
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
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean isBackHandled() {
		return false;
	}

	@Override
	public String formatPath(String path) {
		// Remote paths are shown and used as keys exactly as they are, unlike the local browser,
		// which strips its storage root.
		return path;
	}

	@Override
	public String toPathKey(String path) {
		return path;
	}

	@Override
	public int getTotalCount() {
		return listView.getAdapter().getCount();
	}
}
