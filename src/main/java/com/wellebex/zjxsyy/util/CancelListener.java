package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度框取消回调事件
 */
class CancelListener implements DialogInterface.OnCancelListener{
    final CloudUtilsClosure7 handler;
    private final Context context;
    CancelListener(CloudUtilsClosure7 inHandler, Context context) {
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
