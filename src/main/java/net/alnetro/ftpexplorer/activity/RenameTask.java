/*
 * Renames the single selected entry on the server in the background. On success it starts a
 * LoadFileListTask and returns true, and onPostExecute then leaves select mode; an ApiException is
 * stored in error and shown instead.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class RenameTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    RenameTask(HomeActivity activity) {
        super();
        this.activity = activity;
        error = null;
    }

    /**
     * Needs exactly one selected file, with the new name in names[0]. With zero or several
     * selected, nothing is sent and select mode stays.
     */
    private Boolean renameSelected(String... names) {
    	boolean result = false;
        if (activity.selectedFiles.size() != 1) {
            result = false;
        } else {
            boolean renamed = false;
            try {
                // A false return without an exception leaves result false, so select mode stays
                // and no error is shown.
                renamed = FtpHelper.renameFile(activity.selectedFiles.get(0), names[0]);
            } catch (ApiException e) {
                e.printStackTrace();
                error = e;
            }
            if (renamed) {
	            (new LoadFileListTask(activity)).execute(new String[0]);
	            result = true;
            }
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return renameSelected((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Never null, since renameSelected returns an autoboxed true or false.
        Boolean renamed = (Boolean) result;
        super.onPostExecute(renamed);
        if (error != null)
            activity.showError(error);
        else
        if (renamed.booleanValue())
            HomeActivity.setSelectMode(activity, false);
    }
}
