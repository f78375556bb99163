/*
 * Calls onPositiveClick and dismisses only when it returns true, so a subclass can keep the dialog
 * open.
 */
package net.alnetro.linkus.helper.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final BaseDialog dialog;

	PositiveClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.onPositiveClick()) {
			dialog.dismiss();
		}
	}
}
