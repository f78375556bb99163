/*
 * Host for the FTP path picker; adds nothing to BrowserHost.
 */
package net.alnetro.ftpexplorer.browse;

public interface PathPickHost extends BrowserHost {

}
