package net.alnetro.ftpexplorer.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row views of FileBrowserAdapter, kept in the row's tag.
 */
final class FileViewHolder {
	final HomeActivity activity;
	TextView fileName;
	TextView modifiedDate;
	TextView size;
	TextView link;
	ImageView icon;
	ImageView checkbox;

	FileViewHolder(HomeActivity homeactivity) {
		activity = homeactivity;
	}
}
