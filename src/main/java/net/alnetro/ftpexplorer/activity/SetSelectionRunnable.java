/*
 * Runnable that moves the FileViewLocalActivity list's selection to the position fixed when the
 * runnable was created.
 */
package net.alnetro.ftpexplorer.activity;

final class SetSelectionRunnable implements Runnable {
    final FileViewLocalActivity activity;
    private final int position;

    SetSelectionRunnable(FileViewLocalActivity fileviewlocalactivity, int position) {
        super();
        activity = fileviewlocalactivity;
        this.position = position;
    }

    @Override
    public final void run() {
    	activity.listView.setSelection(position);
    }
}
