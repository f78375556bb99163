package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class DeleteTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    private DeleteTask(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
        error = null;
    }

    DeleteTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    /**
     * The selection is cleared and the list reloaded only when deleteFiles returns true. On an
     * exception or a false result, the selection stays as it was.
     */
    private Void deleteSelected() {
        boolean flag = false;
        try {
            flag = FtpHelper.deleteFiles(activity.selectedFiles);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }
        if (flag) {
        	activity.runOnUiThread(activity.selectedFiles::clear);
            (new LoadFileListTask(activity, (byte) 0)).execute(new String[0]);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return deleteSelected();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // Select mode is left whenever no exception occurred, even if deleteFiles returned false.
        if (error != null)
            activity.showError(error);
        else
            HomeActivity.setSelectMode(activity, false);
    }
}
