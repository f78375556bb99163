/*
 * Modes that decide how a browser reacts to taps and which operation buttons it shows.
 */
package net.alnetro.ftpexplorer.browse;

public enum BrowseMode {
	 View, Pick, FTP, Path_Pick, 
}
