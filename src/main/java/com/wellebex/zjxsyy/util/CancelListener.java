/*
 * When the progress dialog is cancelled, cancels this context's requests through CloudUtils, but
 * only while the handler's flag still marks the cancel as coming from the user.
 */
package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度框取消回调事件
 */
class CancelListener implements DialogInterface.OnCancelListener{
    final CloudUtilsResponseHandler handler;
    private final Context context;
    CancelListener(CloudUtilsResponseHandler inHandler, Context context) {
        this.handler = inHandler;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(handler.isCancelFromUser.get()){
            CloudUtils.cancelRequest(this.context);
        }
    }
}
