/*
 * Handles the local browser's two operation buttons. The first opens FTPPathSelectActivity to
 * choose the upload destination, with request code 1 that LocalFileBrowser.onActivityResult
 * handles. The second either returns the current local folder to the caller in Path_Pick mode or
 * queues the selected files for upload through the transfer service.
 */
package net.alnetro.ftpexplorer.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.activity.FTPPathSelectActivity;
import net.alnetro.ftpexplorer.model.FtpSelectedFile;

final class LocalBrowserClickListener implements View.OnClickListener {
    final LocalFileBrowser owner;

    LocalBrowserClickListener(LocalFileBrowser owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation_bar_1:
                Intent intent = new Intent(owner.activity, FTPPathSelectActivity.class);
                intent.putExtra("key_ftp_path", owner.uploadPath);
                owner.activity.startActivityWithAnim(intent, 1);
                break;
            case R.id.operation_bar_2:
                if (owner.getMode() == BrowseMode.Path_Pick) {
                    Intent it = new Intent();
                    it.putExtra("key_loacl_path", owner.currentPath);
                    owner.activity.setResult(Activity.RESULT_OK, it);
                    owner.activity.finishWithAnim();
                } else {
                    // Without a bound service the upload is refused, the selection stays, and
                    // binding is retried for a later tap.
                    if (owner.transferClient.getService() == null) {
                        owner.activity.showToastRes(R.string.add_upload_failed);
                        owner.transferClient.bindService();
                    } else {
                        // The selection is copied because clearSelection below empties
                        // selectedEntries while UploadTask may still be running.
                        ArrayList<FtpSelectedFile> list = new ArrayList<FtpSelectedFile>();
                        list.addAll(owner.selectedEntries);
                        new UploadTask(owner).execute(list);
                        owner.activity.showToastRes(R.string.add_upload_success);
                        owner.clearSelection();
                    }
                }
                break;
        }
    }
}
