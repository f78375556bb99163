package net.alnetro.ftpexplorer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row views of FtpFileAdapter, kept in the row's tag.
 */
public final class FtpFileViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageView checkBox;
}
