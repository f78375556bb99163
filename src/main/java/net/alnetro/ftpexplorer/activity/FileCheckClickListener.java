/*
 * Each row gets its own listener, which holds the adapter and the row's position. A click looks up
 * the entry at that position and adds it to or removes it from HomeActivity.selectedFiles. It then
 * swaps the checkbox image to match and switches select mode on.
 */
package net.alnetro.ftpexplorer.activity;

import a.a.a.n;

import android.view.View;
import android.widget.ImageView;

import net.alnetro.ftpexplorer.R;

/**
 * A row's checkbox toggles its entry in the selection and enters select mode.
 */
final class FileCheckClickListener implements View.OnClickListener {
	final FileBrowserAdapter adapter;
	private final int position;

	FileCheckClickListener(FileBrowserAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		HomeActivity activity = adapter.activity;
		n entry = adapter.getFileEntry(position);
		// Membership in selectedFiles decides the branch, so a second click on the same row undoes
		// the first.
		if (activity.selectedFiles.contains(entry)) {
			activity.selectedFiles.remove(entry);
			((ImageView) view).setImageResource(R.drawable.btn_check_off_holo_light);
		} else {
			activity.selectedFiles.add(entry);
			((ImageView) view).setImageResource(R.drawable.btn_check_on_holo_light);
		}
		// This runs after either branch, and setSelectMode(true) never clears the list. Unchecking
		// the last entry therefore leaves select mode on with an empty selection.
		HomeActivity.setSelectMode(activity, true);
	}
}
