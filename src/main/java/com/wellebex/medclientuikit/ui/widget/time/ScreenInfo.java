/*
 * Gives the pixel height of the screen from an activity's display metrics.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenInfo {

	private DisplayMetrics metrics;

	public ScreenInfo(Activity activity) {

		metrics = activity.getResources().getDisplayMetrics();
	}

	// 屏幕高度(像素)
	public int getHeight() {

		return metrics.heightPixels;
	}
}
