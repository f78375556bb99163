/*
 * Asks FtpHelper to make a directory with the given name off the UI thread, and reloads the home
 * listing through a LoadFileListTask only when the server reports success.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class CreateFolderTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    CreateFolderTask(HomeActivity activity) {
        super();
        this.activity = activity;
        error = null;
    }

    /**
     * names[0] is the new folder name. The list reloads only when makeDirectory reports success. An
     * exception counts as failure.
     */
    private Void createFolder(String... names) {
        boolean created;
        try {
        	created = FtpHelper.makeDirectory(names[0]);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
            created = false;
        }
        // The reload runs as a separate task started from the background thread, so its result
        // arrives independently of this task's onPostExecute.
        if (created)
            (new LoadFileListTask(activity)).execute(new String[0]);
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return createFolder((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only errors are reported here; on success the visible refresh comes from the reload
        // task.
        if (error != null)
            activity.showError(error);
    }
}
