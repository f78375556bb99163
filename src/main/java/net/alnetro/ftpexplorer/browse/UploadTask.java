/*
 * Hands the selected local files and the chosen FTP destination to the transfer service off the UI
 * thread.
 */
package net.alnetro.ftpexplorer.browse;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.linkus.helper.ApiException;

final class UploadTask extends AsyncTask<ArrayList<FtpSelectedFile>, Integer, Void> {
    final LocalFileBrowser owner;

    UploadTask(LocalFileBrowser owner) {
        super();
        this.owner = owner;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(ArrayList<FtpSelectedFile>... params) {
        try {
            // Only the first argument list is used; an ApiException is printed and the task ends
            // without telling the user.
            owner.transferClient.getService().uploadFiles(params[0],
                    owner.uploadPath);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return null;
    }
}
