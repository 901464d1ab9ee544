/*
 * Resets a forgotten password using a phone verification code. click checks the phone number first
 * for both buttons. Get-code sends it to request 519 and starts a 60-second countdown on success.
 * Commit also requires a code, a new password and a matching confirmation, then POSTs phone, code
 * and new password to request 520 and closes on success. At each check, the first one that fails
 * shows a message, focuses a field and stops.
 */
package com.wellebex.zjxsyy.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_user_find)
public class UserFindActivity extends HsBaseActivity {
	/**
	 * Same countdown behaviour as on the phone-change screen. It disables the get-code button
	 * while running and restores its label when done.
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vs.user_find_getcode_button.setEnabled(true);
			vs.user_find_getcode_button.setText(getResources().getString(R.string.user_verify_getcode));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			vs.user_find_getcode_button.setEnabled(false);
			vs.user_find_getcode_button.setText("再次获取(" + millisUntilFinished / 1000 + ")");
		}
	}
    
	/**
	 * 60 seconds in total with one-second ticks. It is started again after each accepted code
	 * request.
	 */
	private TimeCount timeCount = new TimeCount(60 * 1000, 1000);
	
	class Views {
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		public Button user_find_getcode_button;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		public Button user_find_commit_button;
		
		public ClearEditText user_find_phone_edit;
		public ClearEditText user_find_code_edit;
		public ClearEditText user_find_password_edit;
		public ClearEditText user_find_confirm_edit;
	}
	
	@InjectAll
	Views vs;
	
	/**
	 * The phone is validated before the switch, so even the commit button cannot proceed without a
	 * valid number.
	 */
	public void click(View v) {
		String phone = vs.user_find_phone_edit.getText().toString();
		if (phone == null || phone.length() == 0) {
			MessageUtils.showMessage(this, "请先输入您的手机号码");
			vs.user_find_phone_edit.requestFocus();
			return ;
		}
		if (!CommonManager.isMobileNo(phone)) {
			MessageUtils.showMessage(mThis, "请先输入您正确的手机号码");
			vs.user_find_phone_edit.requestFocus();
			return ;
		}
		// Any other view id falls through the switch with no action.
		switch (v.getId()) {
		case R.id.user_find_getcode_button:
			getVerifyCode(phone);
			break;
		case R.id.user_find_commit_button:
			String code = vs.user_find_code_edit.getText().toString();
			if (code == null || code.length() == 0) {
				MessageUtils.showMessage(this, "请先输入验证码");
				vs.user_find_code_edit.requestFocus();
				return ;
			}
			String password = vs.user_find_password_edit.getText().toString();
			if (password == null || password.length() == 0) {
				MessageUtils.showMessage(this, "请先输入新密码");
				vs.user_find_password_edit.requestFocus();
				return ;
			}
			String confirmPassword = vs.user_find_confirm_edit.getText().toString();
			// An empty confirmation with a non-empty password also fails equals and lands here.
			// Focus goes back to the password field, not the confirmation.
			if (confirmPassword == null || !confirmPassword.equals(password)) {
				MessageUtils.showMessage(this, "两次输入的密码不一致，请重新输入");
				vs.user_find_password_edit.requestFocus();
				return ;
			}
			changePassword(phone, code, password);
			break;
		}
	}
	
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject rootObject) {
	}
    /**
     * The values are sent as typed, without trimming, so spaces become part of the new password.
     */
    private void changePassword(String phone, String code, String password) {
    	try{
    		JSONObject submitParam = new JSONObject();
    		submitParam.put("phone", phone);
    		submitParam.put("vcode", code);
    		submitParam.put("newpassword", password);
    		
    		String reqUrl = UrlConfig.getRequestUrl(mThis, 520, new JSONObject());
    		CloudUtils.sendPostRequest(reqUrl, submitParam, false, mThis, new JsonResultHandler() {
    			@InjectHttpOk
    			private void success(ResponseEntity response) {
    				if (response.isSuccessResult()) {
    					MessageUtils.showMessage(UserFindActivity.this, "密码修改成功！");
    					// The screen closes without setting a result, and no locally stored
    					// password is updated here.
    					finish();
    				} else {
    					MessageUtils.showMessage(mThis, response.getMessage());
    				}
    			}
    			
    			@InjectHttpErr
    			private void fail(ResponseEntity response) {
    				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
    			};
    		});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 找回密码时获取手机验证码
     * @param phone 手机号
     */
	private void getVerifyCode(final String phone) {
		try {
			JSONObject urlParam = new JSONObject();
			urlParam.put("phone", phone);

			// The phone goes into the URL parameters of request 519, while the reset itself sends
			// everything in the POST body.
			String reqUrl = UrlConfig.getRequestUrl(mThis, 519, urlParam);
			CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity response) {
					if (response.isSuccessResult()) {
						// The button is locked only after the server accepts, so a refused request
						// can be retried at once.
						timeCount.start();
					} else {
						MessageUtils.showMessage(mThis, response.getMessage());
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity response) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
