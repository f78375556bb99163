/*
 * Adapts the hosting activity's local item list to list rows: a name, a size for files, a folder
 * or file icon, and a checkbox. The row count and the items come from the activity. A checkbox
 * click changes the item's own selected flag and then updates the browser's selection and buttons.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.LocalFileBrowser;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;

/**
 * The local entries of a FileViewLocalActivity; a row's checkbox selects the entry in the browser.
 */
final class LocalFileAdapter extends BaseAdapter {
	private final FileViewLocalActivity activity;

	LocalFileAdapter(FileViewLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.getTotalCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end, as getItemAt does.
		return activity.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.file_browser_item, null);
		final FtpSelectedFile item = activity.getItemAt(position);
		final LocalFileBrowser browser = activity.browser;
		((TextView) view.findViewById(R.id.file_name)).setText(item.name);
		((TextView) view.findViewById(R.id.file_size)).setText(item.directory ? "" : new File(item.path).length() + "B");
		((ImageView) view.findViewById(R.id.file_icon))
				.setImageResource(item.directory ? R.drawable.file_icon_folder : R.drawable.file_icon_default);
		ImageView checkbox = (ImageView) view.findViewById(R.id.file_checkbox);
		// The checkbox image follows the item's selected flag, so a recycled row never keeps the
		// previous item's state.
		checkbox.setImageResource(item.selected ? R.drawable.btn_check_on_holo_light : R.drawable.btn_check_off_holo_light);
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag flips first, so updateSelection and updateButtons see the new state
				// before the list redraws.
				item.selected = !item.selected;
				browser.updateSelection(item);
				browser.updateButtons();
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
