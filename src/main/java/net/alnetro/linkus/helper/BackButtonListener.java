/*
 * Routes back-button taps to finishActivity(), so an override of that hook also applies to the
 * on-screen button.
 */
package net.alnetro.linkus.helper;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final AbstractActivity activity;

	BackButtonListener(AbstractActivity abstractActivity) {
		activity = abstractActivity;
	}

	public final void onClick(View v) {
		activity.finishActivity();
	}

}
