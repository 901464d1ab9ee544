package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener 
{
	private final Context context;
	final XCloudUtilsClosure7 outer;
	CancelListener(XCloudUtilsClosure7 outer, Context c) {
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
