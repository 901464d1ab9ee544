/*
 * Callbacks that carry drag offsets, a fling's start point and velocity, and a scale factor with
 * its focus point.
 */
package com.wellebex.medclientuikit.photoview.gestures;

/**
 * 手势检测器监听器,当手势状态变化时,由GestureDetector调用
 * @see GestureDetector
 */
public interface OnGestureListener {
	
	void onDrag(float dx, float dy);
	
	void onFling(float startX, float startY, float velocityX, float velocityY);
	
	void onScale(float scaleFactor, float focusX, float focusY);
	
}
