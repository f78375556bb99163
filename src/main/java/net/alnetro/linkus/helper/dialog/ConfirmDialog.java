/*
 * A confirm dialog showing a title with either a message or a custom view, a positive button with
 * the caller's text, and a cancel button with the localized cancel string. The positive click
 * reports index 1 to positiveListener, and the dialog always closes.
 */
package net.alnetro.linkus.helper.dialog;

import android.content.Context;
import android.view.View;

import net.alnetro.linkus.helper.StringIds;

public final class ConfirmDialog extends BaseDialog {
	/**
	 * Both flags are set true in each constructor and read later in setup().
	 */
	boolean negativeEnabled;
	boolean titleEnabled;

	/**
	 * 带有自定义View的构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param customView
	 *            自定义View
	 * @param title
	 *            标题
	 * @param positiveText
	 *            确定按钮文本
	 */
	public ConfirmDialog(Context context, View customView, String title,
			String positiveText) {
		super(context);
		setPositiveText(positiveText);
		setCustomView(customView);
		negativeEnabled = true;
		titleEnabled = true;
		setTitle(title);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param positiveText
	 *            确定按钮文本
	 */
	public ConfirmDialog(Context context, String title, String message,
			String positiveText) {
		super(context);
		setMessage(message);
		setPositiveText(positiveText);

		negativeEnabled = true;
		titleEnabled = true;
		setTitle(title);
	}

	@Override
	protected void setup() {
		// Converts 300 dp to pixels with rounding: density 2.0 gives 300 * 2.0 + 0.5 = 600.5, cast
		// to 600.
		setWidth((int) (300 * context.getResources().getDisplayMetrics().density + 0.5f));

		if (negativeEnabled) {
			// Giving the negative button text is what makes onCreate show and wire it.
			setNegativeText(context.getString(StringIds.cancel));
		}
		if (!titleEnabled) {
			hideTitle();
		}
	}

	@Override
	protected boolean onPositiveClick() {
		if (positiveListener != null) {
			positiveListener.onClick(this, 1);
		}
		// Returning true makes PositiveClickListener dismiss the dialog after the listener runs.
		return true;
	}

	@Override
	protected void onNegativeClick() {
		if (negativeListener != null) {
			negativeListener.onClick(this, 0);
		}
	}

	@Override
	protected void onDismissed() {
	}
}
