/*
 * Jumps to the folder of a tapped crumb in the path dropdown and reloads.
 */
package net.alnetro.ftpexplorer.browse;

import android.view.View;

final class PathCrumbClickListener implements View.OnClickListener {
	final FileBrowserBase owner;

	PathCrumbClickListener(FileBrowserBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The tag was set by showPathDropdown from the host's toPathKey; an empty tag is taken as
		// the root.
		String path = (String) v.getTag();
		assert path != null;
		owner.setDropdownVisible(false);
		if (path.isEmpty())
			owner.currentPath = owner.rootPath;
		else
			owner.currentPath = path;
		owner.refresh();
	}
}
