/*
 * Click handler that opens the home activity's menu through showHomeMenu, for whichever view it is
 * attached to.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;

final class HomeMenuClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMenuClickListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showHomeMenu();
    }
}
