/*
 * A list adapter over the FtpPathPicker's entry list, showing each entry's name and a folder or
 * file icon. It keeps the list it was given rather than a copy, so changes the picker makes show
 * up on the next redraw. Rows cache their child views in an FtpFileViewHolder stored in the view
 * tag. A checkbox click hands the entry and its image view to the picker's toggleEntry.
 */
package net.alnetro.ftpexplorer.adapter;

import a.a.a.n;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.FtpPathPicker;

/**
 * The remote entries of an FtpPathPicker: name, folder or file icon, and a checkbox that toggles
 * the entry in the picker.
 */
public final class FtpFileAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<n> entries;
	private final FtpPathPicker picker;

	public FtpFileAdapter(Context context, ArrayList<n> entries, FtpPathPicker picker) {
		this.context = context;
		this.entries = entries;
		this.picker = picker;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FtpFileViewHolder holder;
		// Child views are looked up once, when the row is inflated; recycled rows take them back
		// from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.file_browser_item, null);
			holder = new FtpFileViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.file_icon);
			holder.name = (TextView) view.findViewById(R.id.file_name);
			holder.checkBox = (ImageView) view.findViewById(R.id.file_checkbox);
			view.setTag(holder);
		} else {
			holder = (FtpFileViewHolder) view.getTag();
		}
		final n entry = entries.get(position);
		final ImageView checkBox = holder.checkBox;
		holder.name.setText(entry.b());
		// A c() of 1 means a folder, the same test as FtpHelper.isFolder.
		holder.icon.setImageResource(entry.c() == 1 ? R.drawable.file_icon_folder : R.drawable.file_icon_default);
		// Every bind resets the checkbox to unchecked; only toggleEntry changes the image after
		// that.
		checkBox.setImageResource(R.drawable.btn_check_off_holo_light);
		// A new listener is made on each bind and captures this row's current entry and checkbox,
		// so a recycled row acts for the entry it now shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picker.toggleEntry(entry, checkBox);
			}
		});
		return view;
	}
}
