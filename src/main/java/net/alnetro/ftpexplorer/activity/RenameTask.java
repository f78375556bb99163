package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;
import a.a.a.n;

final class RenameTask extends AsyncTask {
    final HomeActivity activity;
    ApiException error;

    private RenameTask(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
        error = null;
    }

    RenameTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    /**
     * Needs exactly one selected file, with the new name in as[0]. With zero or several selected,
     * nothing is sent and select mode stays.
     */
    private Boolean renameSelected(String... as) {
    	boolean result = false;
        if (activity.selectedFiles.size() != 1) {
            result = false;
        } else {
            boolean flag = false;
            try {
                flag = FtpHelper.renameFile((n) activity.selectedFiles.get(0), as[0]);
            } catch (ApiException e) {
                e.printStackTrace();
                error = e;
            }
            // Only a rename the server accepted reloads the current directory and reports true.
            if (flag) {
	            (new LoadFileListTask(activity, (byte) 0)).execute(new String[0]);
	            result = true;
            }
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return renameSelected((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean flag = (Boolean) obj;
        super.onPostExecute(flag);
        // A stored exception is shown first. Select mode is left only after a successful rename.
        if (error != null)
            activity.showError(error);
        else
        if (flag.booleanValue())
            HomeActivity.setSelectMode(activity, false);
    }
}
