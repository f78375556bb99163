/*
 * Copies the entries selected in the home activity to another server folder on a background
 * thread, then reports the outcome on the UI thread. copyFiles stores any ApiException in the
 * error field, and onPostExecute reads that field afterwards: an error is shown, otherwise a
 * successful copy leaves select mode.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class CopyTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    CopyTask(HomeActivity activity) {
        super();
        this.activity = activity;
        error = null;
    }

    /**
     * Needs paths[0], the folder the entries are in, and paths[1], the target folder. With an
     * empty selection nothing is sent to the server.
     */
    private Boolean copyFiles(String... paths) {
        boolean copied = false;
        if (activity.selectedFiles.size() == 0) {
            copied = false;

        } else {
            try {
            	FtpHelper.copyFiles(activity.selectedFiles, paths[0], paths[1]);
            	copied = true;
            } catch (ApiException e) {
                e.printStackTrace();
                error = e;
            }
        }

        return copied;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast works because callers pass a String[] to execute, which becomes this varargs
        // array itself.
        return copyFiles((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean copied = (Boolean) result;
        super.onPostExecute(copied);
        if (error != null)
            activity.showError(error);
        else
        if (copied.booleanValue())
            HomeActivity.setSelectMode(activity, false);
    }
}
