/*
 * Grid click handler for FileCategoryDialog. Positions 0 to 3 open the local category list for
 * picture, document, music and video, and position 4 opens the plain local file view. The dialog
 * is dismissed after any click, and the positions follow the order of the arrays in the dialog's
 * onCreate.
 */
package net.alnetro.ftpexplorer.ui.upload;

import android.view.View;
import android.widget.AdapterView;

import net.alnetro.ftpexplorer.util.FileCategory;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	final FileCategoryDialog dialog;

	CategoryClickListener(FileCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			dialog.openCategory(FileCategory.Picture);
			break;
		case 1:
			dialog.openCategory(FileCategory.Doc);
			break;
		case 2:
			dialog.openCategory(FileCategory.Music);
			break;
		case 3:
			dialog.openCategory(FileCategory.Video);
			break;
		case 4:
			dialog.openFileView();
			break;
		}
		dialog.dismiss();
	}
}
