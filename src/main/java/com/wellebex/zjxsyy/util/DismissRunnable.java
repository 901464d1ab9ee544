/*
 * Dismisses the handler's progress dialog unless the owning activity is finishing; the context
 * must be an Activity because of the cast.
 */
package com.wellebex.zjxsyy.util;

import android.app.Activity;
import android.content.Context;

/**
 * 关闭进度框
 */
class DismissRunnable implements Runnable {
    final CloudUtilsResponseHandler handler;
    private final Context context;
    DismissRunnable(CloudUtilsResponseHandler inHandler, Context context) {
        this.handler = inHandler;
        this.context = context;
    }

    @Override
    public void run() {
        if (!((Activity) context).isFinishing()) {
            this.handler.loading.dismiss();
        }
    }
}
