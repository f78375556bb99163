package net.alnetro.ftpexplorer.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.util.FileCategory;
import net.alnetro.ftpexplorer.util.FileListHelper;

/**
 * Lists the files of external storage whose type is in the FileCategory of "key_show_category";
 * they are selected and uploaded as in the local browser.
 */
public class FileCategoryLocalActivity extends FileViewLocalActivity {
	private FileCategory category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		category = (FileCategory) getIntent().getSerializableExtra("key_show_category");
		super.onCreate(savedInstanceState);
		int[] titles = { R.string.category_picture, R.string.category_document, R.string.category_music,
				R.string.category_video };
		setTitleText(titles[category.ordinal()]);
		findViewById(R.id.navigation_bar).setVisibility(View.GONE);
		funButton.setOnClickListener(new FileCategoryClickListener(this));
	}

	/**
	 * Scans the whole storage below the path off the UI thread; the list shows when the scan ends.
	 */
	@Override
	public boolean loadFolder(final String path, final FileListHelper pathStore) {
		new Thread() {
			@Override
			public void run() {
				final List<FtpSelectedFile> found = new ArrayList<FtpSelectedFile>();
				scan(path, pathStore, found);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						items = found;
						new FileCategoryRefreshRunnable(FileCategoryLocalActivity.this).run();
					}
				});
			}
		}.start();
		return true;
	}

	private void scan(String path, FileListHelper pathStore, List<FtpSelectedFile> found) {
		for (FtpSelectedFile item : pathStore.listFolder(path)) {
			if (item.directory)
				scan(item.path, pathStore, found);
			else if (FileCategory.of(item.name) == category)
				found.add(item);
		}
	}

	void setEmptyState(boolean empty) {
		browser.setEmptyViewVisible(empty);
	}
}
