package com.wellebex.zjxsyy.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的加载框
 */
public class CustomProgressDialog {
	private static ProgressDialog loading = null;

	public static void showDialog(Context context) {
		if (loading == null) {
			loading = ProgressDialog.show(context, null, "请稍候...", true, false);
			loading.setCanceledOnTouchOutside(false);
		}
	}

	public static void cancelDialog() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
