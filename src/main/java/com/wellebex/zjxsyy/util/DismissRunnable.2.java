package com.wellebex.zjxsyy.util;

import android.app.Activity;
import android.content.Context;

class DismissRunnable implements Runnable 
{
	private final Context context;
	final XCloudUtilsClosure7 outer;
	DismissRunnable(XCloudUtilsClosure7 outer, Context c) {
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
