/*
 * Loads a directory listing into the home activity: the folder given in paths[0], or the current
 * server directory when no non-empty path is passed.
 */
package net.alnetro.ftpexplorer.activity;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;
import a.a.a.n;

final class LoadFileListTask extends FileListTask {
    LoadFileListTask(HomeActivity activity) {
        super(activity);
    }

    @Override
    protected final Void runTask(String... paths) {
        super.runTask(paths);
        try {
        	ArrayList<n> list;
        	if (paths != null && paths.length > 0 && paths[0] != null && paths[0].length() > 0) {
        		list = FtpHelper.openDirectory(paths[0]);
        	} else {
        		list = FtpHelper.listCurrentDirectory();
        	}

            // A null list keeps the old entries, but currentPath is still refreshed from the
            // server.
            if (list != null)
            	activity.fileEntries = list;

            activity.currentPath = FtpHelper.getCurrentPath();
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }
}
