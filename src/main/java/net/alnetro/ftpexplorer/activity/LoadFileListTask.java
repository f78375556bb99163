package net.alnetro.ftpexplorer.activity;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;
import a.a.a.n;

final class LoadFileListTask extends FileListTask {
    final HomeActivity activity;

    private LoadFileListTask(HomeActivity homeactivity) {
        super(homeactivity, (byte) 0);
        activity = homeactivity;
    }

    LoadFileListTask(HomeActivity homeactivity, byte byte0) {
        this(homeactivity);
    }

    @Override
    protected final Void runTask(String... as) {
        super.runTask(as);
        try {
        	ArrayList<n> list;
        	// A null or empty argument lists the current directory instead of opening one.
        	if (as != null && as.length > 0 && as[0] != null && as[0].length() > 0) {
        		list = FtpHelper.openDirectory(as[0]);
        	} else {
        		list = FtpHelper.listCurrentDirectory();
        	}

            // A null list keeps the previous entries.
            if (list != null)
            	activity.fileEntries = list;

            // The path is read back from the server, so it matches the directory actually opened.
            activity.currentPath = FtpHelper.getCurrentPath();
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }
}
