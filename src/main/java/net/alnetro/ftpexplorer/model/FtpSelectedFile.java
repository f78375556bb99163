package net.alnetro.ftpexplorer.model;

/**
 * A local file or folder shown in the local browser and handed on for upload.
 */
public class FtpSelectedFile {
	public String path;
	public String name;
	public boolean selected;
	public boolean directory;
}
