/*
 * Runnable that tells the FileViewLocalActivity adapter its data changed, so the call can be
 * posted to the UI thread.
 */
package net.alnetro.ftpexplorer.activity;

final class NotifyDataSetChangedRunnable implements Runnable {
    final FileViewLocalActivity activity;

    NotifyDataSetChangedRunnable(FileViewLocalActivity fileviewlocalactivity) {
        super();
        activity = fileviewlocalactivity;
    }

    @Override
    public final void run() {
    	activity.adapter.notifyDataSetChanged();
    }
}
