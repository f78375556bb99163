/*
 * Feeds the home activity's fileEntries list into a ListView, one row per entry. getView inflates
 * file_browser_item only for a new row and caches its views in a FileViewHolder tag, then fills
 * name, modified time, size, icon and check mark from the entry and from activity.selectedFiles.
 * Each bind attaches a fresh FileCheckClickListener carrying the row position.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import net.alnetro.ftpexplorer.R;
import a.a.a.n;

public final class FileBrowserAdapter extends BaseAdapter {

    public FileBrowserAdapter(HomeActivity homeactivity)
    {
        super();
    	activity = homeactivity;
    }

    /**
     * Returns null instead of throwing when position is past the end, for example position 5 with
     * 5 entries.
     */
    public final n getFileEntry(int position)
    {
        if(activity.fileEntries.size() > position)
            return activity.fileEntries.get(position);
        else
            return null;
    }

    @Override
    public final int getCount()
    {
        return activity.fileEntries.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getFileEntry(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        FileViewHolder fileviewholder;
        if(view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.file_browser_item, null);
            fileviewholder = new FileViewHolder(activity);
            fileviewholder.fileName = (TextView)view.findViewById(R.id.file_name);
            fileviewholder.modifiedDate = (TextView)view.findViewById(R.id.file_modifieddate);
            fileviewholder.size = (TextView)view.findViewById(R.id.file_size);
            fileviewholder.link = (TextView)view.findViewById(R.id.file_link);
            fileviewholder.icon = (ImageView)view.findViewById(R.id.file_icon);
            fileviewholder.checkbox = (ImageView)view.findViewById(R.id.file_checkbox);
            view.setTag(fileviewholder);
        } else
        {
            fileviewholder = (FileViewHolder)view.getTag();
        }
        // Replaced on every bind because a recycled row may now show a different position.
        fileviewholder.checkbox.setOnClickListener(new FileCheckClickListener(this, position));
		n fileentry = getFileEntry(position);
		if (fileentry != null && fileentry.b() != null) {
			fileviewholder.fileName.setText(fileentry.b());
			// A new formatter is built per row; it prints month/day/year with 24-hour time.
			String modified = (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"))
					.format(fileentry.a());
			fileviewholder.modifiedDate.setText(modified);
			// When c() returns 1 the row gets the folder icon and a blank size; any other value
			// shows d() as the size.
			if (fileentry.c() == 1) {
				fileviewholder.icon.setImageResource(R.drawable.file_icon_folder);
				fileviewholder.size.setText("");
			} else {
				fileviewholder.icon.setImageResource(R.drawable.file_icon_default);
				fileviewholder.size.setText(String.valueOf(fileentry.d()));
			}
			// contains uses equals, so the check mark depends on how n compares entries.
			if (activity.selectedFiles.contains(getFileEntry(position)))
				fileviewholder.checkbox.setImageResource(R.drawable.btn_check_on_holo_light);
			else
				fileviewholder.checkbox.setImageResource(R.drawable.btn_check_off_holo_light);
		}
		return view;
    }

    final HomeActivity activity;
}
