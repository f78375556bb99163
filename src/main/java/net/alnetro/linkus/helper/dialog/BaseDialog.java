/*
 * A base dialog that stores its title, message, custom view, button texts and sizing in fields,
 * then applies them all once, in onCreate, to a fixed layout. onCreate calls the subclass setup()
 * before reading those fields, so setters must run in a constructor or in setup(). Clicks go
 * through PositiveClickListener and NegativeClickListener to the abstract onPositiveClick and
 * onNegativeClick hooks. Dismissal goes through DismissListener, which calls onDismissed and then
 * the listener kept by the overridden setOnDismissListener.
 */
package net.alnetro.linkus.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alnetro.linkus.helper.DrawableIds;
import net.alnetro.linkus.helper.ViewIds;
import net.alnetro.linkus.helper.LayoutIds;
import net.alnetro.linkus.helper.StyleIds;

/**
 * 自定义对话框基类
 */
public abstract class BaseDialog extends Dialog {
	/** 上下文对象 */
	public Context context;
	/** 头部文本 */
	private String title;
	/** 消息文本 */
	private String message;
	/** 消息View */
	protected TextView messageView;
	/** 自定义View */
	protected View customView;
	/** 确认按钮 */
	protected Button positiveButton;
	/** 取消按钮 */
	protected Button negativeButton;
	/**
	 * A null or empty text hides its button in onCreate, and the remaining button takes the
	 * full-width background.
	 */
	private String positiveText;
	private String negativeText;
	/** 确认按钮点击事件Listener，参数为1 */
	protected DialogInterface.OnClickListener positiveListener;
	/** 取消按钮点击事件Listener，参数为0 */
	protected DialogInterface.OnClickListener negativeListener;
	/** Dismiss事件Listener */
	protected DialogInterface.OnDismissListener dismissListener;
	/**
	 * When true, this overrides every width and height below with MATCH_PARENT.
	 */
	private boolean fullScreen = false;
	private boolean titleVisible = true;
	/**
	 * Sizes in pixels; 0 keeps the window's own size, and any positive min value replaces the
	 * matching width or height.
	 */
	private int width = 0;
	private int height = 0;
	private int minWidth = 0;
	private int minHeight = 0;
	/**
	 * Read by isCancelable and BackKeyListener, and applied to both outside-touch and back-key
	 * cancelling in onCreate.
	 */
	private boolean cancelable = true;
	private int extraFlags = 0;
	/**
	 * 0 keeps the layout's own colors; any other value tints both the title text and the line
	 * under it.
	 */
	private int titleColor;
	private final int sentinel = -1;

	public BaseDialog(Context context) {
		super(context, StyleIds.Dialog);
		this.context = context;
	}

	/**
	 * Takes effect only when positive and only if set before onCreate finishes, for example from
	 * setup().
	 */
	protected final void setWidth(int width) {
		this.width = width;
	}

	public final void setPositiveListener(
			DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	protected final void setCustomView(View customView) {
		this.customView = customView;
	}

	/**
	 * Runs inside onCreate after the layout is set and before any stored field is read, so values
	 * set here are used.
	 */
	protected abstract void setup();

	public final void setTitle(String title) {
		this.title = title;
	}

	protected final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 点击确认按钮的回调方法
	 * 
	 * @return 是否关闭对话框
	 */
	protected abstract boolean onPositiveClick();

	/**
	 * 点击取消按钮的回调方法
	 */
	protected abstract void onNegativeClick();

	protected final void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	/**
	 * Dismiss回调方法
	 */
	protected abstract void onDismissed();

	protected final void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	/**
	 * Returns this class's own flag, which may differ from the platform Dialog's state if
	 * setCancelable is called after onCreate.
	 */
	public final boolean isCancelable() {
		return cancelable;
	}

	/**
	 * Has an effect only before onCreate reads titleVisible.
	 */
	public final void hideTitle() {
		this.titleVisible = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.dialog_base);

		// Must come before the fields are read, since subclasses such as ConfirmDialog set width,
		// button text and title visibility here.
		setup();

		LinearLayout topPanel = (LinearLayout) findViewById(ViewIds.dialog_top);
		View titleLine = findViewById(ViewIds.title_line);
		if (titleVisible) {
			topPanel.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);

			TextView dialogTitle = (TextView) findViewById(ViewIds.dialog_title);
			dialogTitle.setText(title);
			// titleColor defaults to 0, so the layout's colors stay unless a color was stored.
			if (titleColor != 0) {
				titleLine.setBackgroundColor(titleColor);
				dialogTitle.setTextColor(titleColor);
			}
		} else {
			topPanel.setVisibility(View.GONE);
			titleLine.setVisibility(View.GONE);
		}

		messageView = (TextView) findViewById(ViewIds.dialog_message);
		messageView.setText(message);

		// A custom view fills the custom panel and hides the content panel, so the message view is
		// not seen; without one, the custom panel is hidden instead.
		if (customView != null) {
			FrameLayout customPanel = (FrameLayout) findViewById(ViewIds.dialog_custom);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			customPanel.addView(customView, params);

			findViewById(ViewIds.dialog_contentPanel).setVisibility(View.GONE);
		} else {
			findViewById(ViewIds.dialog_customPanel)
					.setVisibility(View.GONE);
		}

		positiveButton = (Button) findViewById(ViewIds.dialog_positivebutton);
		negativeButton = (Button) findViewById(ViewIds.dialog_negativebutton);

		// With positiveText "OK" and negativeText null, the first branch shows "OK", and the
		// second hides the negative button and divider and gives the positive button
		// dialog_btn_bg.
		if (positiveText != null && positiveText.length() > 0) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new PositiveClickListener(this));
		} else {
			positiveButton.setVisibility(View.GONE);
			findViewById(ViewIds.positiveBtnDivLine).setVisibility(
					View.GONE);
			negativeButton.setBackgroundResource(DrawableIds.dialog_btn_bg);
		}
		if (negativeText != null && negativeText.length() > 0) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new NegativeClickListener(this));
		} else {
			negativeButton.setVisibility(View.GONE);
			findViewById(ViewIds.positiveBtnDivLine).setVisibility(
					View.GONE);
			positiveButton.setBackgroundResource(DrawableIds.dialog_btn_bg);
		}

		// Tests only for null, so an empty string hides its button but keeps the bottom line.
		if (negativeText == null && positiveText == null) {
			findViewById(ViewIds.bottom_line).setVisibility(
					View.GONE);
		}

		setOnKeyListener(new BackKeyListener(this));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Later checks overwrite earlier ones: width 600 with minWidth 400 gives params.width 400,
		// and fullScreen overrides both.
		if (width > 0) {
			params.width = width;
		}
		if (height > 0) {
			params.height = height;
		}
		if (minWidth > 0) {
			params.width = minWidth;
		}
		if (minHeight > 0) {
			params.height = minHeight;
		}
		if (fullScreen) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if (cancelable) {
			setCanceledOnTouchOutside(true);
			setCancelable(true);
		} else {
			setCanceledOnTouchOutside(false);
			setCancelable(false);
		}
		getWindow().setAttributes(params);

		// Calls the superclass because the override here only stores the listener; DismissListener
		// then calls onDismissed and the stored listener.
		super.setOnDismissListener(new DismissListener(this));

		// Makes the window resize when the soft keyboard opens, so input fields in a custom view
		// stay visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Only stores the listener in dismissListener, which DismissListener runs after onDismissed.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}
}
