/*
 * Shows one short toast; AbstractActivity.showToast posts it with runOnUiThread.
 */
package net.alnetro.linkus.helper;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final AbstractActivity activity;

	private final String message;

	ToastRunnable(AbstractActivity abstractActivity, String messageText) {
		activity = abstractActivity;
		message = messageText;
	}

	public final void run() {
		// Built on the application context instead of the activity, so the toast does not hold the
		// activity itself.
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

}
