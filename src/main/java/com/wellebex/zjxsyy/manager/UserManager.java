/*
 * Handles the account requests: signup, password and anonymous sign-in, sign-out and push-data
 * posting, each sent to a URL that UrlConfig resolves from a numeric code. Signup and both sign-in
 * paths report to an optional JsonResultHandler by passing it the response status and content,
 * while transport errors only show a toast. Stored credentials and session fields go through
 * BaseUserManager's setters and getters: successful signup and password sign-in write them,
 * onSignin marks the session live and onSignout clears it. patientSignin switches to anonymSignin
 * when account or password is empty, and autoSignin replays the stored pair through patientSignin.
 */
package com.wellebex.zjxsyy.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseUserManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends BaseUserManager {

	/**
	 * @param context
	 * @param strPassword
	 * @param strPhone
	 * @param strNickname
	 * @functional 注册接口
	 */
	public static void userSignup(final Context context, final String strNickname,
			final String strPhone, final String strPassword, final JsonResultHandler resultHandler) {
		// Any exception, such as a JSONException from put, is printed and swallowed, and
		// resultHandler is then never called.
		try {
			JSONObject params = new JSONObject();

			params.put("nickname", strNickname);
			params.put("phone", strPhone);
			params.put("password", strPassword);
			String reqUrl = UrlConfig.getRequestUrl(context, 515, new JSONObject());
			CloudUtils.sendPostRequest(reqUrl, params, true, context,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							// Success stores user type 1, the phone as account and the password
							// for a later autoSignin, but unlike patientSignin it does not call
							// onSignin, so no signed-in flag or user id is set here.
							if (entity.isSuccessResult()) {
								setUserType(context, 1);
								setUserAccount(context, strPhone);
								setPassword(context, strPassword);

								// resultHandler may be null; the outcome is then only stored, not
								// reported.
								if (resultHandler != null) {
									resultHandler.sendSuccessMessage(
											entity.getStatus(),
											entity.getContent());
								}

							} else {
								if (resultHandler != null) {
									resultHandler.sendFailureMessage(
											entity.getStatus(),
											entity.getContent());
								}
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							// Network errors only show a toast; resultHandler is not told.
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG)
									.show();
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category 自动登录
	 * @param context
	 * @param resultHandler
	 */
	public static void autoSignin(Context context, JsonResultHandler resultHandler){
		// Empty vCode and busType mean no image code is sent; isZidong true lets a rejected stored
		// login clear the credentials and fall back to anonymous sign-in, and isForeground false
		// sends reconnect 1.
		patientSignin(context, true, false, getUserAccount(context), getPassword(context), "", "", resultHandler);
	}
	
	/**
	 * @params isZidong 是否自动登录==true是userSignin(userAccount,password)
	 * */
	
	@SuppressWarnings("unused")
	public static void patientSignin(final Context context, final boolean isZidong,final boolean isForeground, final String strUserAccount,
			final String strPassword, String vCode, String busType,final JsonResultHandler resultHandler) {
	
		// An empty account or password, as CommonUtils.isEmptyString judges it, sends the call to
		// anonymous sign-in and returns before any login request.
		boolean isAutoSignin = false;
		if (CommonUtils.isEmptyString(strUserAccount) || CommonUtils.isEmptyString(strPassword)) {
			isAutoSignin = true;
		} else {
			isAutoSignin = false;
		}

		
	if(isAutoSignin){
		 anonymSignin(context, isForeground, resultHandler);
		 return;
	}

		try {
			JSONObject params = new JSONObject();
			params.put("username", strUserAccount);
			params.put("password", strPassword);
			// reconnect is 0 for a foreground login and 1 otherwise; autoSignin passes false and
			// so sends 1.
			if (isForeground) { // 前台登录
				params.put("reconnect", 0);
			} else {
				params.put("reconnect", 1);
			}
			params.put("terminal", AppConfig.getTerminal(context));
			params.put("hspid", AppConfig.getHospitalID(context));
			params.put("version", AppConfig.getAppVersion(context));
			params.put("token", AppConfig.getUserToken(context));
			params.put("host", AppConfig.getHost(context));
			params.put("port", AppConfig.getPort(context));
			// The image code and busType go in only when busType is non-empty; a vCode given
			// without busType is dropped.
			if (!CommonUtils.isEmptyString(busType)) {
				params.put("imgvcode", vCode);
				params.put("busType", busType);
			}
			String reqUrl = UrlConfig.getRequestUrl(context, 257,
					new JSONObject());
			CloudUtils.sendPostRequest(reqUrl, params, true, context,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity entity) {
							// Credentials are saved and onSignin runs before the caller's handler
							// is told, so the handler already finds the session state written.
							if (entity.isSuccessResult()) {
								setUserType(context, 1);
								setUserAccount(context, strUserAccount);
								setPassword(context, strPassword);
								Log.w("onSignin(context, json)的json为::::", entity.getContentAsString());
								onSignin(context, entity.getContent());
								if (resultHandler != null) {
									Log.w("resultHandler.sendSuccessMessage(statusCode,json)的statusCode，json为::::", entity.getStatus()+ "," + entity.getContentAsString());
									resultHandler.sendSuccessMessage(entity.getStatus(),entity.getContent());
								}
							} else {
								// A failed automatic login with an empty server message wipes the
								// stored account and password and retries anonymously; any other
								// failure goes to the caller. The toast below shows in both cases.
								if(isZidong && "".equals(entity.getMessage())){
									setUserAccount(context,"");
									setPassword(context,"");
									anonymSignin(context, isForeground, resultHandler);
								} else if (resultHandler != null) {
									resultHandler.sendFailureMessage(entity.getStatus(), entity.getContent());
								}
								Toast.makeText(context, entity.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 匿名登录
	 * 
	 * @param context
	 * @param isForeground
	 * @param resultHandler
	 */
	public static void anonymSignin(final Context context, boolean isForeground, final JsonResultHandler resultHandler) {
		try {
			JSONObject params = new JSONObject();
			params.put("hspid", AppConfig.getHospitalID(context));
			params.put("version", AppConfig.getAppVersion(context));
			params.put("token", AppConfig.getUserToken(context));
			params.put("host", AppConfig.getHost(context));
			params.put("port", AppConfig.getPort(context));
			params.put("terminal",AppConfig.getTerminal(context) + "");
			
			String reqUrl = UrlConfig.getRequestUrl(context, 256, new JSONObject());
			// Unlike the other calls this one goes through sendRequest with its own
			// InternetConfig, set to request type 1.
			InternetConfig nosessionConfig = new InternetConfig();
			nosessionConfig.setRequest_type(1);
			CloudUtils.sendRequest(reqUrl, params, nosessionConfig, true, context,
					new JsonResultHandler() {
						@InjectHttpOk
						private void success(ResponseEntity entity) {
							// Anonymous success only forwards the result; no user fields or
							// signed-in flag are written.
							if (entity.isSuccessResult()) {
								if (resultHandler != null) {
									resultHandler.sendSuccessMessage(
											entity.getStatus(),
											entity.getContent());
								}

							} else {
								if (resultHandler != null) {
									resultHandler.sendFailureMessage(
											entity.getStatus(),
											entity.getContent());
								}
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity entity) {
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_LONG)
									.show();
						}

					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 */
	@SuppressWarnings("unused")
	public static void userSignout(Context context){
		try {

			// The sign-out GET has an empty handler and its reply is ignored; onSignout runs right
			// after sending, without waiting.
			String reqUrl = UrlConfig.getRequestUrl(context, 259, new JSONObject());
			CloudUtils.sendGetRequest(reqUrl, false, context,
					new JsonResultHandler() {});

			onSignout(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @functional 登录成功后操作
	 * @param context
	 * @param json
	 */

	public static void onSignin(Context context, JSONObject json) {
		// Fields come from the sign-in response, e.g. {"id":"12","nickname":"x"} stores user id
		// "12" and nickname "x".
		setUserSignin(context, true);
		setUserId(context, JsonUtils.getStr(json, "id"));
		setNickname(context, JsonUtils.getStr(json, "nickname"));

		// 获取doctor对象, 医生模式使用, 用于记录当前登录医生编号(doctorID)
		if(getUserType(context) == 3){
			JSONObject jsonDoctor = JsonUtils.getJson(json, "doctor");
			if(null != jsonDoctor){
				String doctorID = JsonUtils.getStr(jsonDoctor, "id");
				setDoctorId(context, doctorID);
			}
		}

		Log.w("sendOnlineBroadcast(context)的context为::::", context.toString());
		// The online broadcast is sent last, after every field above is stored.
		sendOnlineBroadcast(context);
	}

	/**
	 * @functional 退出登录后，用户账号操作信息
	 * @param context
	 */
	public static void onSignout(Context context) {
		// Only the signed-in flag, user id and password are cleared; the account stays, so a later
		// autoSignin passes an empty password and patientSignin's empty check applies.
		setUserSignin(context, false);
		setUserId(context, "");
		setPassword(context, "");
		
		//清空上次选择患者
		AppConfig.setLastPatient(context, "", "", "", "");
		// Together with setLastPatient above, these calls blank each remembered selection;
		// setLastReport is called twice, once with three and once with four values.
		AppConfig.setLastArchivePatient(context, "", "", "");
		AppConfig.setLastFeeHospitalPatient(context, "", "", "");
		AppConfig.setLastFeePatient(context, "", "", "");
		AppConfig.setLastReport(context, "", "", "");
		AppConfig.setLastReportTwo(context, "", "", "");
		AppConfig.setLastReport(context, "", "", "", "");
		AppConfig.setLastSelfPaymentPatient(context, "", "", "");
		
		sendOfflineBroadcast(context);
	}

	/**
	 * push推送接口
	 * 
	 * @param context
	 * @param json
	 */
	@SuppressWarnings("unused")
	public static void postPushData(Context context, JSONObject json) {
		// Push data is posted only while signed in; otherwise the call returns without a request.
		if (!isSignin(context)) {
			return;
		}

		String reqUrl = UrlConfig.getRequestUrl(context, 9, new JSONObject());
		CloudUtils.sendPostRequest(reqUrl, json, false, context,
				new JsonResultHandler() {

					@Override
					@InjectHttpErr
					protected void onSuccess(int statusCode, JSONObject json) {
						// Each callback logs a marker under tag aa and then defers to the base
						// handler; no caller is told the outcome.
						Log.d("aa", "1");
						super.onSuccess(statusCode, json);
					}

					@Override
					@InjectHttpOk
					protected void onFailure(int statusCode, JSONObject json) {
						Log.d("aa", "2");
						super.onFailure(statusCode, json);
					}

				});
	}

}
