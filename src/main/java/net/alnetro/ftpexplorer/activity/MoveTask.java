/*
 * Moves the home activity's selected entries to activity.moveTargetPath in the background;
 * onPostExecute shows any ApiException, otherwise leaves select mode. moveTargetPath has to be set
 * before execute, and this task starts no reload of the listing.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class MoveTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    MoveTask(HomeActivity activity) {
        super();
        this.activity = activity;
        error = null;
    }

    private Void moveSelected() {
        try {
            FtpHelper.moveFiles(activity.selectedFiles, activity.moveTargetPath);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return moveSelected();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (error != null)
            activity.showError(error);
        else
            HomeActivity.setSelectMode(activity, false);
    }
}
