/*
 * Builds a one-line label from the app's own package info that combines the version name and the
 * version code, and returns an empty string if the lookup fails.
 */
package com.wellebex.zjxsyy.error;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ErrorUtil {
	private final Context myContext;

	public ErrorUtil(Context context) {
		myContext = context;
	}

	public String getVersionName() {
		// Stays empty if any step below throws, so callers get "" instead of an exception.
		String versionName = "";

		try {
			final PackageInfo pi = myContext.getPackageManager()
					.getPackageInfo(myContext.getPackageName(), 0);

			int vCode = pi.versionCode;
			String vName = pi.versionName;

			// The result has the form "versionName:<name> (versionCode:<code>)", with the name and
			// code read from the PackageInfo.
			versionName = "versionName:" + vName + " (versionCode:" + vCode
					+ ")";

		} catch (Exception e) {

		}

		return versionName;
	}
}
