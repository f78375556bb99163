/*
 * Runs the dialog's onNegativeClick hook, then always dismisses, whatever the hook did.
 */
package net.alnetro.linkus.helper.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final BaseDialog dialog;

	NegativeClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.onNegativeClick();
		dialog.dismiss();
	}
}
