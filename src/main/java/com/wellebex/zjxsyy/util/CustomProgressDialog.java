/*
 * Holds one shared blocking, non-cancelable progress dialog. showDialog creates one only when none
 * is held, and cancelDialog dismisses it and forgets it.
 */
package com.wellebex.zjxsyy.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的加载框
 */
public class CustomProgressDialog {
	private static ProgressDialog loading = null;

	public static void showDialog(Context context) {
		if (loading != null) {
			Activity owner = loading.getOwnerActivity();
			// A dialog left on a finishing activity other than this context is dropped, so a new
			// one is shown on the current screen.
			if (owner != null && owner != context && owner.isFinishing()) {
				loading = null;
			}
		}
		if (loading == null) {
			loading = ProgressDialog.show(context, null, "请稍候...", true, false);
			loading.setCanceledOnTouchOutside(false);
		}
	}

	public static void cancelDialog() {
		if (loading != null) {
			try {
				loading.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属窗口已关闭
			}
			loading = null;
		}
	}
}
