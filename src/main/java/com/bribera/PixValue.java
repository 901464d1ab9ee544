/*
 * Converts dip and sp values to pixels and reports the screen size, all from system display
 * metrics read once when the enum loads.
 */
package com.bribera;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 像素值转换, 获取像素宽度
 * 
 */
public enum PixValue {
	/**
	 * dip转换为px值
	 */
	dip {
		@Override
		public float valueOf(float input) {
			// With density 3.0, 16 dip gives 48 pixels.
			return metrics.density * input;
		}
	},
	/**
	 * sp转換为px值
	 */
	sp {
		@Override
		public float valueOf(float input) {
			return metrics.scaledDensity * input;
		}
	};

	/**
	 * 当前屏幕的显示参数
	 */
	public static DisplayMetrics metrics = Resources.getSystem()
			.getDisplayMetrics();

	/*
	 * 获得当前屏幕的宽度
	 */
	public static int width() {
		return metrics.widthPixels;
	}

	/*
	 * 获得当前屏幕的高度
	 */
	public static int height() {
		return metrics.heightPixels;
	}

	/**
	 * float input值转换
	 * 
	 * @param input
	 *            input输入
	 */
	public abstract float valueOf(float input);
}
