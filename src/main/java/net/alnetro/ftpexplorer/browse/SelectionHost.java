/*
 * Host for the local browser, which supplies folder loading, item lookup and the picking of a
 * chosen file.
 */
package net.alnetro.ftpexplorer.browse;

import java.util.Collection;

import net.alnetro.ftpexplorer.model.FtpSelectedFile;
import net.alnetro.ftpexplorer.util.FileListHelper;

public interface SelectionHost extends BrowserHost {
    void pickItem(FtpSelectedFile item);

    boolean loadFolder(String path, FileListHelper pathStore);

    FtpSelectedFile getItemAt(int position);

    Collection<FtpSelectedFile> getItems();
}
