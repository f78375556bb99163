package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class CreateFolderTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    private CreateFolderTask(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
        error = null;
    }

    CreateFolderTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    /**
     * as[0] is the new folder name. The list reloads only when makeDirectory reports success. An
     * exception counts as failure.
     */
    private Void createFolder(String... as) {
        boolean flag;
        try {
        	flag = FtpHelper.makeDirectory(as[0]);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
            flag = false;
        }
        if (flag)
            (new LoadFileListTask(activity, (byte) 0)).execute(new String[0]);
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return createFolder((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // Only a stored exception is reported. The reload task started in the background refreshes
        // the list on its own.
        if (error != null)
            activity.showError(error);
    }
}
