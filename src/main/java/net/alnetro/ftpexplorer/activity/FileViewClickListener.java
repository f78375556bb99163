/*
 * Click handler that toggles select-all on the browser of a FileViewLocalActivity, whichever view
 * was clicked.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;

final class FileViewClickListener implements View.OnClickListener {
    final FileViewLocalActivity activity;

    FileViewClickListener(FileViewLocalActivity fileviewlocalactivity) {
        super();
        activity = fileviewlocalactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.browser.toggleSelectAll();
    }
}
