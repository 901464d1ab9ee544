/*
 * Turns raw touch events into a two-finger pinch gesture. The second finger going down starts the
 * gesture and asks the listener whether to begin. Each later move computes the span ratio and
 * reports it with the midpoint. Lifting any finger, or a cancel, ends it. The listener's onScale
 * return value decides whether the baseline span moves to the current span, so a listener that
 * returns false keeps getting a factor measured from the start of the gesture.
 */
package com.wellebex.medclientuikit.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 两指缩放手势检测器: 缩放时报告相对上次的缩放比例和两指的中点
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {

		/**
		 * 缩放中
		 * @param x 两指中点x
		 * @param y 两指中点y
		 * @return 是否已处理(已处理则下次的缩放比例从当前重新计算)
		 */
		boolean onScale(ScaleGestureDetector detector, float x, float y);

		/**
		 * Returning false leaves mInProgress off, so later moves are ignored until a new second
		 * finger goes down.
		 */
		boolean onScaleBegin(ScaleGestureDetector detector);

		void onScaleEnd(ScaleGestureDetector detector);
	}

	/**
	 * Accepts every gesture but handles no scale step, so getScaleFactor stays relative to the
	 * span when the gesture began.
	 */
	public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {

		public boolean onScale(ScaleGestureDetector detector, float x, float y) {
			return false;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private OnScaleGestureListener mListener;

	private boolean mInProgress = false;

	// 上次处理时的两指间距
	private float mPrevSpan;

	/**
	 * Ratio of the current span to mPrevSpan. It is reset to 1 when a gesture starts and when it
	 * ends.
	 */
	private float mScaleFactor = 1f;

	public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {

		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the step to exactly two pointers starts a gesture; a third finger during a
			// gesture does not restart it.
			if (!mInProgress && event.getPointerCount() == 2) {

				mPrevSpan = getSpan(event);
				mScaleFactor = 1f;
				mInProgress = mListener.onScaleBegin(this);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mInProgress && event.getPointerCount() >= 2) {

				float span = getSpan(event);
				// Example: a baseline of 200 px and a current span of 300 px give a factor of 1.5.
				mScaleFactor = span / mPrevSpan;

				// The midpoint uses pointer indices 0 and 1 only, the same pair getSpan measures,
				// even when more fingers are down.
				float x = (event.getX(0) + event.getX(1)) / 2;
				float y = (event.getY(0) + event.getY(1)) / 2;
				if (mListener.onScale(this, x, y)) {

					// Once a step is handled, the next factor is relative to this span. For
					// example, 200 to 300 handled, then 330, gives 1.1 rather than 1.65.
					mPrevSpan = span;
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any pointer going up ends the gesture, even when two or more fingers are still on
			// the screen.
			if (mInProgress) {

				mListener.onScaleEnd(this);
				mInProgress = false;
				mScaleFactor = 1f;
			}
			break;
		}

		// True while a gesture is running, so the caller can treat the event as consumed.
		return mInProgress;
	}

	// 相对上次处理时的缩放比例
	public float getScaleFactor() {

		return mScaleFactor;
	}

	public boolean isInProgress() {

		return mInProgress;
	}

	// 前两指的间距
	private static float getSpan(MotionEvent event) {

		// Straight-line distance between the first two pointer indices.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
