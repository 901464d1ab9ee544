/*
 * Receives the JSON reply of one request and routes it to XCloudUtils: a reply whose "result"
 * field is true goes to successHandle, and anything else, including transport failures, goes to
 * failureHandle with the request type and request JSON kept from construction. With showProgress
 * set, construction shows a cancellable progress dialog whose cancel listener cancels the
 * context's requests. When a reply arrives, the handler clears isCancelFromUser and dismisses the
 * dialog 300 ms later through XDismissRunnable. The context is cast to Activity, so it must be
 * one, and replies to a finishing activity are not passed on.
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

class XCloudUtilsResponseHandler extends JsonHttpResponseHandler 
{	
	ProgressDialog loading;
	private final int reqType;
	private final JSONObject json;
	private final boolean showProgress;
	private final Context context;
	private final JsonResultHandler resultHandler;
	/**
	 * Set only when showProgress is true; it stays true until a reply arrives, so a cancel after
	 * that does not cancel the requests.
	 */
	AtomicBoolean isCancelFromUser;
	
	XCloudUtilsResponseHandler(boolean showProgress, Context context, 
			int pReqType, JSONObject pJson, JsonResultHandler pHandler)
	{
		super();
		this.showProgress = showProgress;
		this.context = context;
		reqType = pReqType;
		json = pJson;
		resultHandler = pHandler;
		if(this.showProgress){
			isCancelFromUser = new AtomicBoolean(true);
			loading = ProgressDialog.show(this.context, null, "请稍候...",
					true, true, new XCancelListener(this, this.context));
			// Only the back key can cancel the dialog; a touch outside it does not.
			loading.setCanceledOnTouchOutside(false);
		}
	}
	
	private void hide(Context context){
		// new Handler() binds to the calling thread's looper, where the dismissal runs 300 ms
		// later.
		new Handler().postDelayed(new XDismissRunnable(this, context), 300);
	}
	
	@Override
	public void onCancel() {
		MessageUtils.showMessage(context, "用户取消请求");
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) 
	{
		if ((context != null) && (!((Activity)context).isFinishing()))
		{
			JSONObject response = null;
			// With no error body, the message comes from the throwable or else the default text;
			// it is toasted only when the dialog was shown, always logged, and failureHandle then
			// gets a null response.
			if(errorResponse == null){
				String strMsg = null;
				if(throwable != null){
					strMsg = throwable.getLocalizedMessage();
				}
				if(strMsg == null){
					strMsg = "请求失败，未知网络错误!";
				}
				if(showProgress){
					MessageUtils.showMessage(context, strMsg);
				}
				LogUtils.logError(XCloudUtils.LOG_TAG, strMsg);
			}else{
				response = errorResponse;
			}
			XCloudUtils.failureHandle(context, showProgress, reqType, 
					statusCode, json, response, resultHandler);
			if(loading != null){
				isCancelFromUser.set(false);
				hide(context);
			}
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		if ((context != null) && (!((Activity)context).isFinishing()))
		{
			// A missing "result" field counts as false, so such a reply goes to failureHandle.
			boolean bRet = JsonUtils.getBoolean(response, "result", false);
			if(bRet){
				XCloudUtils.successHandle(context, reqType, statusCode, json, response, resultHandler);
			}else{
				XCloudUtils.failureHandle(context, showProgress, reqType, 
						statusCode, json, response, resultHandler);
			}
		}
		if(loading != null){
			isCancelFromUser.set(false);
			hide(context);
		}
	}
	
}
