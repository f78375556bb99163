/*
 * Dismisses a showing BaseDialog when the back or search key arrives, or on any key while its own
 * cancelable flag is false; returning false leaves the key event unconsumed.
 */
package net.alnetro.linkus.helper.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final BaseDialog dialog;

	BackKeyListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface _dialog, int keyCode,
			KeyEvent event) {
		if ((!dialog.isCancelable()
				|| keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
				&& dialog.isShowing()) {
			dialog.dismiss();
		}
		return false;
	}
}
