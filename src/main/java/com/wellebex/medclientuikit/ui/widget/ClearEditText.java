/*
 * Keeps the right compound drawable in step with focus and text: onFocusChanged and onTextChanged
 * both call setClearIconVisible, and onTouchEvent clears the text when a touch ends over that
 * drawable. Clearing then runs onTextChanged, which hides the icon again.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 获得焦点且有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

	// 清除图标
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {

		super(context, attrs);

		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		// Bounds must be set here, because setCompoundDrawables draws a drawable at the bounds it
		// already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Losing focus always hides the icon, whatever the text.
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Uses the new text's length, so typing into an empty focused field shows the icon at
		// once.
		setClearIconVisible(hasFocus() && text.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 抬起的位置在清除图标上时清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {

			// Reached when the touch ends in the horizontal band between getTotalPaddingRight and
			// the plain right padding, where the right drawable sits; the vertical position is not
			// checked.
			setText("");
		}

		// The event still goes to EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	// 显示或隐藏清除图标
	private void setClearIconVisible(boolean visible) {

		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot is swapped.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
