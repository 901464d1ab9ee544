/*
 * Sends custom error reports through MobclickAgent, prefixing each one with the current user
 * account, device model and SDK level; exception turns a Throwable into its full printed stack
 * trace.
 */
package com.wellebex.zjxsyy.util;

import android.os.Build;

import com.wellebex.zjxsyy.application.MedicalApplication;
import com.wellebex.zjxsyy.base.BaseUserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class UmengAnalyticsUtil {

	/**
	 * 上报自定义异常
	 * 
	 * @param pErrorMsg
	 */
	public static void reportError(String pErrorMsg) {
		MobclickAgent.reportError(MedicalApplication.getInstance(), mobileInfo() + pErrorMsg);
	}

	/**
	 * 上报自定义异常
	 * 
	 * @param pErrorThrowable
	 */
	public static void reportError(Throwable pErrorThrowable) {
		MobclickAgent.reportError(MedicalApplication.getInstance(), mobileInfo() + exception(pErrorThrowable));
	}

	private static String mobileInfo() {
		return new StringBuilder().append("userName=")
				.append(BaseUserManager.getUserAccount(MedicalApplication.getInstance())).append(" mode=")
				.append(Build.MODEL).append(" sdk=").append(Build.VERSION.SDK).append(" errorMsg=").toString();
	}

	/**
	 * Returns null for a null throwable, and reportError then sends the prefix followed by the
	 * text null; the trace is printed into a memory buffer and decoded with the platform default
	 * charset.
	 */
	public static String exception(Throwable t) {
		if (t == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			t.printStackTrace(new PrintStream(baos));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return baos.toString();
	}
}
