/*
 * Button handler for the FTP path picker: the first button returns the current FTP folder to the
 * caller under "key_ftp_path", which LocalFileBrowser reads on request code 1, and the second
 * cancels.
 */
package net.alnetro.ftpexplorer.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.alnetro.ftpexplorer.R;

final class PathPickerClickListener implements View.OnClickListener {
	final FtpPathPicker owner;

	PathPickerClickListener(FtpPathPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.operation_bar_1:
		    // With no current path the activity still finishes, but sets no result.
		    if (owner.currentPath != null) {
    			Intent intent = new Intent();
    			intent.putExtra("key_ftp_path", owner.currentPath);
    			owner.activity.setResult(Activity.RESULT_OK, intent);
		    }
			owner.activity.finishWithAnim();
			break;
		case R.id.operation_bar_2:
			owner.activity.finishWithAnim();
			break;
		}
	}
}
