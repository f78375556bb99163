/*
 * Routes clicks on the home screen's buttons and toolbar items to the matching HomeActivity
 * action, chosen by view id.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;

import net.alnetro.ftpexplorer.R;

final class HomeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeClickListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}

	@Override
	public final void onClick(View view) {
		// Ids not listed here are ignored.
		switch (view.getId()) {
		default:
			return;
		case R.id.button_operation_download:
			activity.startDownload();
			return;
		case R.id.button_operation_delete:
			(new DeleteTask(activity)).execute(new Void[0]);
			return;
		case R.id.button_operation_move:
			HomeActivity.startMove(activity);
			return;
		case R.id.button_operation_copy:
			HomeActivity.startCopy(activity);
			return;
		case R.id.button_operation_rename:
			activity.showRenameDialog();
			return;
		case R.id.button_operation_cancel:
			HomeActivity.setSelectMode(activity, false);
			return;
		case R.id.transfer_list:
			activity.openTransferList();
			return;
		case R.id.new_folder:
			activity.showCreateFolderDialog();
			return;
		case R.id.upload:
			activity.showUploadDialog();
			return;
		case R.id.back_btn:
			(new RefreshHomeTask(activity)).execute(new String[0]);
			HomeActivity.setSelectMode(activity, false);
			return;
		}
	}
}
