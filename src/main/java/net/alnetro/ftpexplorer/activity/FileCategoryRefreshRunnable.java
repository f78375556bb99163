/*
 * Runnable that redraws the category activity's list and turns its empty state on when the adapter
 * holds no items.
 */
package net.alnetro.ftpexplorer.activity;

final class FileCategoryRefreshRunnable implements Runnable {
	final FileCategoryLocalActivity activity;

	FileCategoryRefreshRunnable(FileCategoryLocalActivity filecategorylocalactivity) {
		super();
		activity = filecategorylocalactivity;
	}

	@Override
	public final void run() {
		activity.adapter.notifyDataSetChanged();
		activity.setEmptyState(activity.adapter.getCount() == 0);
	}
}
