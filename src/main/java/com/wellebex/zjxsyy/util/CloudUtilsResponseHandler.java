/*
 * Handles a JSON HTTP reply for CloudUtils. It can show a cancellable progress dialog while the
 * request runs. It then passes the reply, with the request type, request JSON and caller's
 * handler, to CloudUtils.successHandle or failureHandle. A reply counts as a success only when its
 * "result" field is true. isCancelFromUser starts true and is cleared when a reply arrives, so a
 * later cancel of the dialog no longer cancels requests.
 */
package com.wellebex.zjxsyy.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 结果回调函数回调(参考AsyncHttpResponseHandler)
 */
        class CloudUtilsResponseHandler extends JsonHttpResponseHandler {
    private final Context context;
    private final int reqType;
    private final JSONObject json;
    private final JsonResultHandler resultHandler;
    private final boolean showProgress;
    /**
     * Both this flag and loading are created only when showProgress is true; otherwise they stay
     * null.
     */
    AtomicBoolean isCancelFromUser;
    ProgressDialog loading;
    CloudUtilsResponseHandler(boolean showProgress, Context context, int inReqType, JSONObject inJson, JsonResultHandler inResultHandler) {
        this.showProgress = showProgress;
        this.context = context;
        this.reqType = inReqType;
        this.json = inJson;
        this.resultHandler = inResultHandler;
        if(this.showProgress){
            this.isCancelFromUser = new AtomicBoolean(true);
            // The dialog is indeterminate and can be cancelled with the back key; the next line
            // stops a touch outside it from cancelling it.
            loading = ProgressDialog.show(context, null, "请稍候...", true, true, new CancelListener(this, context));
            loading.setCanceledOnTouchOutside(false);
        }
    }
    private void hide(final Context context){
        // Dismissal is posted 300 ms later on the current thread's looper through DismissRunnable.
        new Handler().postDelayed(new DismissRunnable(CloudUtilsResponseHandler.this, context), 300);
    }


    @Override
    public void onCancel() {
        MessageUtils.showMessage(context, "用户取消请求");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The context is cast to Activity, so this handler must be built with an Activity. Replies
        // that arrive while it is finishing are dropped.
        if(context != null && !((Activity) context).isFinishing()){
            JSONObject response = null;

            // Without a JSON error body, the message is the throwable's localized text, or a fixed
            // fallback. The message is shown to the user only when a progress dialog was used, but
            // it is always logged.
            if (errorResponse == null) {
                String strMsg = null;
                if (throwable != null) {
                    strMsg = throwable.getLocalizedMessage();
                }
                if (strMsg == null) {
                    strMsg = "请求失败，未知网络错误!";
                }
                if(this.showProgress){
                    MessageUtils.showMessage(context, strMsg);
                }
                LogUtils.logError(CloudUtils.LOG_TAG, strMsg);
            } else {
                response = errorResponse;
            }
            CloudUtils.failureHandle(this.context, this.showProgress, reqType, statusCode, this.json, response, this.resultHandler);
            // On failure, the dialog is hidden only inside this check, that is, when the activity
            // is not finishing.
            if(this.loading != null){
                this.isCancelFromUser.set(false);
                this.hide(context);
            }
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if(context != null && !((Activity) context).isFinishing()){
            // A reply without "result" defaults to false, so it is passed to failureHandle.
            boolean bRet = JsonUtils.getBoolean(response, "result", false);
            if (bRet) {
                CloudUtils.successHandle(this.context, this.reqType, statusCode, this.json, response, this.resultHandler);
            } else {
                CloudUtils.failureHandle(this.context, this.showProgress, reqType, statusCode, this.json, response, this.resultHandler);
            }
        }
        if(this.loading != null){
            this.isCancelFromUser.set(false);
            this.hide(this.context);
        }
    }
}
