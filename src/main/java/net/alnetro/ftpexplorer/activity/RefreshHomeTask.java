/*
 * Moves the FTP session to the parent directory, then replaces the home activity's entries and
 * currentPath with the new listing; the base class redraws afterwards.
 */
package net.alnetro.ftpexplorer.activity;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class RefreshHomeTask extends FileListTask {
    RefreshHomeTask(HomeActivity activity) {
        super(activity);
    }

    @Override
    protected final Void runTask(String... paths) {
        super.runTask(paths);
        try {
        	FtpHelper.goToParentDirectory();
        	activity.fileEntries = FtpHelper.listCurrentDirectory();
        	activity.currentPath = FtpHelper.getCurrentPath();
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }
}
