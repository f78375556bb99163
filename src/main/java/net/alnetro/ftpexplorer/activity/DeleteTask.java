/*
 * Deletes the home activity's selected entries on the server in the background. On success the
 * selection is cleared on the UI thread and a LoadFileListTask refreshes the listing;
 * onPostExecute then shows any ApiException or leaves select mode.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class DeleteTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    DeleteTask(HomeActivity activity) {
        super();
        this.activity = activity;
        error = null;
    }

    private Void deleteSelected() {
        boolean deleted = false;
        try {
            deleted = FtpHelper.deleteFiles(activity.selectedFiles);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }
        if (deleted) {
        	// Clearing is posted to the UI thread because the adapters read selectedFiles while
        	// drawing rows.
        	activity.runOnUiThread(activity.selectedFiles::clear);
            (new LoadFileListTask(activity)).execute(new String[0]);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteSelected();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Select mode is left whenever no exception occurred, even if deleteFiles returned false.
        if (error != null)
            activity.showError(error);
        else
            HomeActivity.setSelectMode(activity, false);
    }
}
