/*
 * Draws an on/off switch as a rounded track coloured by state, with a white knob placed by
 * mSpotOffset between 0 and 1. setToggleOn and setToggleOff both go through setToggle. setToggle
 * stores the state at once and moves the offset either directly or through a 200 ms ValueAnimator
 * that redraws on each step. The view has no click handling of its own.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: 圆角底色加圆点, 开时圆点在右、底色为绿色
 * 点击时不自行切换, 由使用者根据业务调用setToggleOn/setToggleOff
 */
public class ToggleButton extends View {

	private static final int COLOR_ON = 0xff4ebb7f;
	private static final int COLOR_OFF = 0xffdadbda;

	private boolean mToggleOn = false;

	// 圆点位置: 0为关(左), 1为开(右)
	private float mSpotOffset = 0;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF mRect = new RectF();

	public ToggleButton(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public boolean isToggleOn() {

		return mToggleOn;
	}

	/**
	 * @param animate 是否以动画移动圆点
	 */
	public void setToggleOn(boolean animate) {

		setToggle(true, animate);
	}

	/**
	 * @param animate 是否以动画移动圆点
	 */
	public void setToggleOff(boolean animate) {

		setToggle(false, animate);
	}

	private void setToggle(boolean on, boolean animate) {

		// The state changes immediately, so the track colour in onDraw switches at once while the
		// knob is still sliding.
		mToggleOn = on;

		if (animate) {

			// Animates from the knob's current offset, so a reversal mid-slide continues from
			// where the knob is.
			ValueAnimator animator = ValueAnimator.ofFloat(mSpotOffset, on ? 1 : 0);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {

					mSpotOffset = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();

		} else {

			mSpotOffset = on ? 1 : 0;
			invalidate();
		}
	}

	/**
	 * wrap_content时取默认大小 50dp x 30dp
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		float density = getResources().getDisplayMetrics().density;
		// For wrap_content at density 2 this gives 100 x 60 px; exact sizes from the spec take
		// precedence.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// A radius of half the height makes both ends of the track semicircles.
		float radius = getHeight() / 2f;

		mPaint.setColor(mToggleOn ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		mPaint.setColor(Color.WHITE);
		// The centre runs from radius to width-radius. With width 100, height 60 and offset 0.5:
		// 30 + 40*0.5 = 50.
		float cx = radius + (getWidth() - 2 * radius) * mSpotOffset;
		// The knob is 85% of the track radius, leaving a rim of track colour around it.
		canvas.drawCircle(cx, radius, radius * 0.85f, mPaint);
	}
}
