/*
 * Click handler that toggles select-all on the browser of a FileCategoryLocalActivity, whichever
 * view was clicked.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;

final class FileCategoryClickListener implements View.OnClickListener {
    final FileCategoryLocalActivity activity;

    FileCategoryClickListener(FileCategoryLocalActivity filecategorylocalactivity) {
        super();
        activity = filecategorylocalactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.browser.toggleSelectAll();
    }
}
