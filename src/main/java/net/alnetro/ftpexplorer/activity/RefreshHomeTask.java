package net.alnetro.ftpexplorer.activity;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;

final class RefreshHomeTask extends FileListTask {
    final HomeActivity activity;
    
    private RefreshHomeTask(HomeActivity homeactivity) {
        super(homeactivity, (byte) 0);
        activity = homeactivity;
    }

    RefreshHomeTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    @Override
    protected final Void runTask(String... as) {
        super.runTask(as);
        try {
        	// Order matters: change to the parent, then list it, then read the path, so the
        	// entries and the title describe the same directory.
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
