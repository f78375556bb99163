/*
 * Handles taps on the loading panel by restarting the load.
 */
package net.alnetro.linkus.helper;

import android.view.View;

final class LoadRetryListener implements View.OnClickListener {
	final AbstractActivity activity;

	LoadRetryListener(AbstractActivity abstractActivity) {
		activity = abstractActivity;
	}

	public final void onClick(View v) {
	    // Retries only while the progress bar is hidden, which showLoadError sets. Taps during
	    // loading are ignored, and a missing progress bar disables retry altogether.
	    if (activity.progressBar != null && activity.progressBar.getVisibility() != View.VISIBLE) {
	        activity.showLoading();
            activity.onLoadRetry();
        }
    }

}
