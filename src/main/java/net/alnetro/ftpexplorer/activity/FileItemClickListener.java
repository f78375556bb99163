/*
 * Handles taps on rows of the home file list. Outside select mode, a row whose c() is 1 opens that
 * folder by starting a LoadFileListTask with its path, and other rows do nothing. In select mode a
 * tap toggles the entry in activity.selectedFiles and flips that row's check image directly,
 * without redrawing the list.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;
import android.widget.AdapterView;

import net.alnetro.ftpexplorer.R;
import a.a.a.n;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    FileItemClickListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (!activity.selectMode) {
            n fileEntry = activity.fileBrowserAdapter.getFileEntry(position);
            // type 1 marks a directory
            if (fileEntry.c() == 1) {
            	String folderName;
                // Avoids a double slash at the root: currentPath "/" plus "docs" gives "/docs",
                // while "/pub" gives "/pub/docs".
                if (activity.currentPath.length() > 1)
                    folderName = activity.currentPath + "/" + fileEntry.b();
                else
                    folderName = activity.currentPath + fileEntry.b();
                (new LoadFileListTask(activity)).execute(new String[] {
                    folderName
                });
            }
        } else {
        	FileViewHolder fileviewholder = (FileViewHolder) view.getTag();
            n fileentry = activity.fileBrowserAdapter.getFileEntry(position);
            if (activity.selectedFiles.contains(fileentry)) {
        		activity.selectedFiles.remove(fileentry);
                fileviewholder.checkbox.setImageResource(R.drawable.btn_check_off_holo_light);
                return;
            } else {
            	activity.selectedFiles.add(fileentry);
                fileviewholder.checkbox.setImageResource(R.drawable.btn_check_on_holo_light);
            }
        }
    }
}
