package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class MoveTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    private MoveTask(HomeActivity hp) {
        super();
        activity = hp;
        error = null;
    }

    MoveTask(HomeActivity hp, byte byte0) {
        this(hp);
    }

    /**
     * Moves every selected file to moveTargetPath. The selection is neither cleared nor reloaded
     * here.
     */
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
    protected final Object doInBackground(Object aobj[]) {
        return moveSelected();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // Any stored exception is shown. Otherwise select mode is left.
        if (error != null)
            activity.showError(error);
        else
            HomeActivity.setSelectMode(activity, false);
    }
}
