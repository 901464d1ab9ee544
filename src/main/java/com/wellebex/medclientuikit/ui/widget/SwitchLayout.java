/*
 * Horizontal pager. Every child is measured to the container's full size and laid side by side at
 * multiples of the width. The current page is shown by scrolling the container, not by moving the
 * children. Touch handling goes in steps: interception takes over once horizontal travel passes
 * the touch slop, a drag scrolls with the finger, and the release calls snapToScreen. snapToScreen
 * picks the page and starts the Scroller, which computeScroll advances on each frame.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动切换的页面容器: 每个子控件为一页, 占满整个控件; 滑动超过1/4页宽即切换到相邻页
 */
public class SwitchLayout extends ViewGroup {

	private Scroller mScroller;

	private int mTouchSlop;

	// 当前页
	private int mCurScreen = 0;

	private float mDownX;
	private float mLastX;

	public SwitchLayout(Context context, AttributeSet attrs) {

		super(context, attrs);

		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Spec sizes are used whatever the mode, so wrap_content also takes all the space offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		for (int i = 0; i < getChildCount(); i++) {

			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {

			View child = getChildAt(i);
			// Child i spans from i*width to (i+1)*width. With width 720, child 2 covers 1440 to
			// 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}

		// Reapplies the current page's offset after a size change, so the same page stays in view.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// Both values are recorded here because, when interception happens later, onTouchEvent
			// never sees this DOWN and needs the start point to measure the swipe distance.
			mDownX = mLastX = ev.getX();
			return false;
		}

		// 横向滑动时由本控件处理, 否则交给子控件(如页面上的按钮)
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		float x = ev.getX();

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the drag continues from the current scroll position.
			if (!mScroller.isFinished()) {

				mScroller.abortAnimation();
			}
			mDownX = mLastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// A finger moving right increases x and gives a negative delta, which scrolls toward
			// the left-hand page.
			scrollBy((int) (mLastX - x), 0);
			mLastX = x;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Positive when the finger moved left. With width 720 the threshold is 180, so a
			// distance of 200 goes to the next page and 100 returns to the current one.
			int distance = (int) (mDownX - x);
			if (distance > getWidth() / 4) {

				snapToScreen(mCurScreen + 1);

			} else if (distance < -getWidth() / 4) {

				snapToScreen(mCurScreen - 1);

			} else {

				snapToScreen(mCurScreen);
			}
			break;
		}

		return true;
	}

	// 滑动到指定页
	private void snapToScreen(int whichScreen) {

		// Clamped to the valid page range. With no children, count-1 is -1 and max keeps the
		// result at 0.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		int delta = mCurScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the pixel distance, so a 300 px snap lasts 300 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
	}

	@Override
	public void computeScroll() {

		// True while the animation is running; postInvalidate schedules the next frame, which
		// calls back into this method.
		if (mScroller.computeScrollOffset()) {

			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
