/*
 * Background lister for the FTP path picker: fetches the entries of the picker's current folder
 * through FtpHelper.
 */
package net.alnetro.ftpexplorer.browse;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.ftp.FtpHelper;
import net.alnetro.linkus.helper.ApiException;
import a.a.a.n;

final class FolderLoadTask extends ListLoadTask {
	FolderLoadTask(FtpPathPicker owner) {
		super(owner);
	}

	@Override
	protected final ArrayList<n> loadInBackground() {
		try {
			return owner.rootPath.equals(owner.currentPath) ? FtpHelper
					.listFiles(owner.rootPath) : FtpHelper
					.listFiles(owner.currentPath);
		} catch (ApiException e) {
            e.printStackTrace();
            loadError = e;
		}
		return null;
	}

}
