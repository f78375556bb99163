/*
 * Opens or closes the path dropdown when the current-path pane is tapped.
 */
package net.alnetro.ftpexplorer.browse;

import android.view.View;

import net.alnetro.ftpexplorer.R;

final class PathPaneClickListener implements View.OnClickListener {
	final FileBrowserBase owner;

	PathPaneClickListener(FileBrowserBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.current_path_pane:
		    owner.showPathDropdown();
		    break;
		}
	}
}
