/*
 * Dismisses the handler's progress dialog after its delay, unless the context, which must be an
 * Activity, is already finishing.
 */
package com.wellebex.zjxsyy.util;

import android.app.Activity;
import android.content.Context;

class XDismissRunnable implements Runnable 
{
	private final Context context;
	final XCloudUtilsResponseHandler outer;
	XDismissRunnable(XCloudUtilsResponseHandler outer, Context c) {
		super();
		this.outer = outer;
		context = c;
	}
	@Override
	public void run() {
		if(!((Activity)context).isFinishing()){
			outer.loading.dismiss();
		}
	}
}
