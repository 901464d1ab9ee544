/*
 * Changes the user's phone number through three chained server requests. The get-code button
 * checks the number and asks request 513 for a code; on success it starts a 60-second countdown
 * that locks the button. The commit button checks the number and code, and verifyAndModifyPhone
 * then calls request 514. Only a reply with result true and status 1 leads requestModifyPhone to
 * POST the number to request 517, store it through UserManager and return it with result code 3.
 * Each step starts only from the success callback of the previous one.
 */
package com.wellebex.zjxsyy.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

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
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_modify_phone, parent = R.id.layout_main)
public class ModifyPhoneActivity extends HsBaseActivity {
	/**
	 * Counts down on the get-code button. Each tick disables it and shows the seconds left, and
	 * onFinish re-enables it and restores the default label.
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vs.modify_phone_getcode_button.setEnabled(true);
			vs.modify_phone_getcode_button
					.setText(getResources().getString(R.string.user_verify_getcode));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			vs.modify_phone_getcode_button.setEnabled(false);
			// Integer division truncates, so 59,500 ms left shows as 59.
			vs.modify_phone_getcode_button.setText("再次获取(" + millisUntilFinished / 1000 + ")");
		}

	}

	/**
	 * 60,000 ms in total with a tick every 1,000 ms. This one instance is started after each
	 * accepted code request.
	 */
	private TimeCount mTimeCounter = new TimeCount(60 * 1000, 1000);

	class Views {
		public ClearEditText modify_phone_phone_edit;
		public ClearEditText modify_phone_code;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button modify_phone_getcode_button;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button modify_phone_commit_button;

	}

	@InjectAll
	Views vs;

	/**
	 * Both buttons are bound here by InjectBinder. The number is read and checked once up front,
	 * and null means it is either empty or invalid.
	 */
	public void click(View view) {
		String strPhoneNum = getPhoneNum();
		
		switch (view.getId()) {
		case R.id.modify_phone_getcode_button:
			if (strPhoneNum != null) {
				requestVerifyCode(strPhoneNum);
			} else {
				MessageUtils.showMessage(this, "请输入正确的手机号!");
			}
			break;
		case R.id.modify_phone_commit_button:
			if (strPhoneNum != null) {
				String code = vs.modify_phone_code.getText()
						.toString();
				if (CommonUtils.isEmptyString(code)) {
					MessageUtils.showMessage(this, "请输入收到的验证码!");
					return;
				}
				
				// Besides the CommonUtils check inside getPhoneNum, the number must also pass
				// CommonManager.isMobileNo before verification is sent.
				if (CommonManager.isMobileNo(strPhoneNum)) {
					verifyAndModifyPhone(strPhoneNum, code);
				} else {
					MessageUtils.showMessage(mThis, "请先输入您正确的手机号码");
				}
			} else {
				MessageUtils.showMessage(this, "请输入正确的手机号!");
			}
			break;
		}
	}

	/**
	 * This screen uses no incoming data, so there is nothing to render.
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject rootObject) {
	}
	
    /**
     * Reached only after verification returned status 1. The number is sent in the POST body, with
     * no URL parameters.
     */
    private void requestModifyPhone(final String strPhoneNum) {
    	try{
    		JSONObject submitParam = new JSONObject();
    		submitParam.put("phone", strPhoneNum);
    		
    		String reqUrl = UrlConfig.getRequestUrl(mThis, 517, new JSONObject());
    		CloudUtils.sendPostRequest(reqUrl, submitParam, false, mThis, new JsonResultHandler() {
    			@InjectHttpOk
    			private void success(ResponseEntity response) {
    				// Success has two levels: the response must report a successful result, and
    				// its "result" flag must be true, which defaults to false when missing.
    				if (response.isSuccessResult()) {
    					JSONObject json = response.getResponse();
    					boolean result = JsonUtils.getBoolean(json, "result", false);
    					if (result) {
    						MessageUtils.showMessage(ModifyPhoneActivity.this, "手机号码修改成功！");
    						// The new number is saved locally before the screen closes, so later
    						// reads through UserManager see it.
    						UserManager.setPhone(mThis, strPhoneNum);
    						
    						Intent intent = new Intent();
    						intent.putExtra("result_data", strPhoneNum);
    						// Result code 3 carries the new number as a plain string extra under
    						// "result_data".
    						setResult(3, intent);
    						finish();
    					} else {
    						MessageUtils.showMessage(ModifyPhoneActivity.this, "手机号码修改失败！");
    					}
    				} else {
    					MessageUtils.showMessage(mThis, response.getMessage());
    				}
    			}
    			
    			@InjectHttpErr
    			private void fail(ResponseEntity response) {
    				// A network error only shows a message and changes no state, so the user can
    				// commit again.
    				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
    			};
    		});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 获取手机验证码
     * @param strPhone 手机号
     */
	private void requestVerifyCode(final String strPhone) {
		// Exceptions while building the parameters or URL are only printed, and no message reaches
		// the user.
		try {
			JSONObject urlParam = new JSONObject();
			urlParam.put("phone", strPhone);

			String reqUrl = UrlConfig.getRequestUrl(mThis, 513, urlParam);
			CloudUtils.sendGetRequest(reqUrl, false, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity response) {
					if (response.isSuccessResult()) {
						// The countdown starts only once the server accepts the request, so a
						// refused request leaves the button enabled for a retry.
						mTimeCounter.start();
					} else {
						Toast.makeText(mThis, response.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity response) {
					Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 验证修改手机号码
	 * @param strPhoneNum 手机号码
	 * @param strVerifyCode 验证码
	 */
	private void verifyAndModifyPhone(final String strPhoneNum, String strVerifyCode) {
		try {
			// Phone and code go into the URL parameters. The code is also sent a second time as
			// "v" in submitParam.
			JSONObject urlParam = new JSONObject();
			urlParam.put("phone", strPhoneNum);
			urlParam.put("code", strVerifyCode);
			
			JSONObject submitParam = new JSONObject();
			submitParam.put("v", strVerifyCode);
			
			String reqUrl = UrlConfig.getRequestUrl(mThis, 514, urlParam);
			CloudUtils.sendGetRequest(reqUrl, submitParam, false, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity response) {
					if (response.isSuccessResult()) {
						JSONObject json = response.getResponse();
						// Both conditions must hold to proceed: "result" true and then "status"
						// equal to 1. Any other status shows the same failure message.
						boolean result = JsonUtils.getBoolean(json, "result", false);
						if (!result) {
							MessageUtils.showMessage(ModifyPhoneActivity.this, "手机验证失败！");
							return;
						}
						
						int status = JsonUtils.getInt(json, "status");
						if (status == 1) {
							requestModifyPhone(strPhoneNum);
						} else {
							MessageUtils.showMessage(ModifyPhoneActivity.this, "手机验证失败！");
						}
					} else {
						Toast.makeText(mThis, response.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity response) {
					Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for both empty and invalid input, so callers show a single message for either
	 * case.
	 */
	private String getPhoneNum() {
		String strPhoneNum = vs.modify_phone_phone_edit
				.getText().toString();
		if (CommonUtils.isEmptyString(strPhoneNum)) {
			strPhoneNum = null;
		} else {
			if (!CommonUtils.isValidPhoneNumber(strPhoneNum)) {
				strPhoneNum = null;
			}
		}
		
		return strPhoneNum;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
