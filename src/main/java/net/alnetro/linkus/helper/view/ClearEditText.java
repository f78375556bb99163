/*
 * Shows a clear icon as the right compound drawable and empties the text when a touch is released
 * over the icon's strip.
 */
package net.alnetro.linkus.helper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import net.alnetro.linkus.helper.DrawableIds;

/**
 * EditText with a clear icon at its right end; a tap on the icon empties the text.
 */
public class ClearEditText extends EditText {
	private Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = context.getResources().getDrawable(DrawableIds.common_input_clear);
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setCompoundDrawables(null, null, clearIcon, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the icon's width just left of the right padding: a width of 400, padding
		// of 10 and icon of 40 means x of 350 or more. The release is consumed.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
