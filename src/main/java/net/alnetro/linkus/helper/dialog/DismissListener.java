package net.alnetro.linkus.helper.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final BaseDialog dialog;

	DismissListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runs the subclass hook first, then the caller's listener, then drops the context and view
	 * references so the dialog no longer holds them once dismissed.
	 */
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		dialog.onDismissed();
		if (dialog.dismissListener != null) {
			dialog.dismissListener.onDismiss(null);
		}
		dialog.setOnDismissListener(null);
		dialog.customView = null;
		dialog.context = null;
		dialog.positiveButton = null;
		dialog.negativeButton = null;
	}
}
