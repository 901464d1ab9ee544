/*
 * Contract for a touch handler that takes motion events, reports whether scaling or dragging is
 * underway, and accepts an OnGestureListener.
 */
package com.wellebex.medclientuikit.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势检测器
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener listener);

}
