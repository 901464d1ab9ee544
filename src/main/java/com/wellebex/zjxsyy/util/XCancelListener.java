/*
 * Cancels the context's pending requests when the progress dialog is cancelled, but only while the
 * handler's flag shows no reply has arrived yet.
 */
package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.DialogInterface;

class XCancelListener implements DialogInterface.OnCancelListener 
{
	private final Context context;
	final XCloudUtilsResponseHandler outer;
	XCancelListener(XCloudUtilsResponseHandler outer, Context c) {
		super();
		this.outer = outer;
		context = c;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if(outer.isCancelFromUser.get()){
			XCloudUtils.cancelRequest(context);
		}
	}
}
