/*
 * Looks up a drawable resource id by its field name in the generated R.drawable class, using
 * reflection.
 */
package com.wellebex.medclientuikit.utils;

import com.wellebex.medclientuikit.R;

/**
 * 主题资源: 按名称取得图标
 */
public class ThemeUtils {

	/**
	 * 取图标名称对应的drawable资源id(如"uikit_header_back"), 没有该图标时返回0
	 */
	public static int get(String strIcon) {

		try {
			// getInt(null) reads the static field. Any exception, such as an unknown or null name,
			// yields 0.
			return R.drawable.class.getField(strIcon).getInt(null);

		} catch (Exception e) {

			return 0;
		}
	}
}
