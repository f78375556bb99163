/*
 * Callbacks a browser needs from its screen: path display text, crumb path keys and the total item
 * count.
 */
package net.alnetro.ftpexplorer.browse;

public interface BrowserHost extends BrowserView {
	String formatPath(String path);

	String toPathKey(String path);

	int getTotalCount();
}
