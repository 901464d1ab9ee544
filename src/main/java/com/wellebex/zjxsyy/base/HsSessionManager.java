/*
 * Handles session-related server errors by reading the "kind" field of a response's JSON content.
 * needOperation only accepts three kinds, and operation reacts to each. A timeout triggers
 * automatic sign-in and then resends the original request. A forced logout signs the user out and
 * opens sign-in. A missing authority retries sign-in when the user is signed in, and otherwise
 * replaces the current activity with the sign-in screen. operation stores the response's context
 * in a field that redirect later uses to resend, so redirect relies on operation having run first.
 */
package com.wellebex.zjxsyy.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.internet.SessionManager;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.activity.user.UserSigninActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/** 
 * 类的描述 session处理管理器类
 */
public class HsSessionManager extends SessionManager{
	/**
	 * Set at the start of each operation call and reused by redirect when the request is resent
	 * after sign-in.
	 */
	Context context;
	@Override
	public boolean needOperation(ResponseEntity response) {
		// Any other kind, or a missing "kind", makes this return false.
		String errorKind = JsonUtils.getStr(response.getContent(), "kind");
		return "SESSION_TIME_OUT".equals(errorKind) || "FORCED_EXPIRED".equals(errorKind) || "NO_AUTHORITY".equals(errorKind);
	}

	@Override
	public void operation(final ResponseEntity response, final Object cahce,final InternetConfig config) {
		 context = response.getContext();
		 String errorKind = JsonUtils.getStr(response.getContent(), "kind");//获取失败类型
		if ("SESSION_TIME_OUT".equals(errorKind)) {//session过期
			final ResponseEntity entityAim = response;
			final Object objectAim = cahce;
			final InternetConfig configAim = config;
			// Only onSuccess is overridden, so the original request is resent only after a
			// successful automatic sign-in.
			UserManager.autoSignin(context, new JsonResultHandler(){

				@Override
				protected void onSuccess(int statusCode, JSONObject content) {
					redirect(entityAim, objectAim, configAim);
				}
			});
		} else if ("FORCED_EXPIRED".equals(errorKind)) {//账号被强制登出
			UserManager.onSignout(context);
			Log.i("HsSessionManager", "failureHandle:FORCED_EXPIRED");
			CommonManager.gotoSignin(context);
		} else if ("NO_AUTHORITY".equals(errorKind)) {//没有权限
			if (UserManager.isSignin(context)) {//如果已经登录尝试自动登录
				final ResponseEntity entityAim = response;
				final Object objectAim = cahce;
				final InternetConfig configAim = config;
				UserManager.autoSignin(context, new JsonResultHandler(){

					@Override
					protected void onSuccess(int statusCode, JSONObject content) {
						redirect(entityAim, objectAim, configAim);
					}
					
				});
			} else {//未登录跳转登录页
				UserManager.setUserSignin(context, false);
				// The context must be an HsBaseActivity here or the cast throws; the new screen is
				// opened and this activity is finished.
				String intent = ((HsBaseActivity)context).makeStyle(UserSigninActivity.class, 1, "\u7528\u6237\u767b\u5f55", "back", "\u8fd4\u56de", null, null);
				((HsBaseActivity)context).openActivity(intent, null);
				((HsBaseActivity)context).finish();
			}
		}

	}
	
	/** 
	 * 重新链接请求对象并发起请求
	 */
	public void redirect(ResponseEntity entityAim,Object objectAim,InternetConfig c){
		// A null entity means there is nothing to resend.
		if(entityAim!=null){
			// Request type 0 resends as POST and 1 as GET, both with the original URL and
			// parameters; any other type resends nothing.
			if(c.getRequest_type()==0){
				CloudUtils.sendPostRequest(entityAim.getUrl(), entityAim.getParamsJson(), context, objectAim);
			}else if(c.getRequest_type()==1){
				CloudUtils.sendGetRequest(entityAim.getUrl(), entityAim.getParamsJson(), context, objectAim);
			}
		}
	}

}
