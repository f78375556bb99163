/*
 * Forwards list row taps to the owning browser's onItemClicked with the row view and position; the
 * row id is not passed on.
 */
package net.alnetro.ftpexplorer.browse;

import android.view.View;
import android.widget.AdapterView;

final class BrowserItemClickListener implements AdapterView.OnItemClickListener {
	final FileBrowserBase owner;

	BrowserItemClickListener(FileBrowserBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.onItemClicked(view, position);
	}
}
