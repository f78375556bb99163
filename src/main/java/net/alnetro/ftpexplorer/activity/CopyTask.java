package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class CopyTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    private CopyTask(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
        error = null;
    }

    CopyTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    /**
     * Needs as[0] and as[1]. With an empty selection nothing is sent to the server.
     */
    private Boolean copyFiles(String... as) {
        boolean flag = false;
        if (activity.selectedFiles.size() == 0) {
            flag = false;

        } else {
            try {
            	FtpHelper.copyFiles(activity.selectedFiles, as[0], as[1]);
            	flag = true;
            } catch (ApiException e) {
                e.printStackTrace();
                error = e;
            }
        }

        return flag;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return copyFiles((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean flag = (Boolean) obj;
        super.onPostExecute(flag);
        // A stored exception takes precedence. Select mode is left only when the returned Boolean
        // is true.
        if (error != null)
            activity.showError(error);
        else
        if (flag.booleanValue())
            HomeActivity.setSelectMode(activity, false);
    }
}
