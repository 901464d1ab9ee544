/*
 * Changes the logged-in user's password. click trims all three fields, then checks them in order:
 * old password present, old password equal to the one stored by UserManager, new password present,
 * confirmation present, new equals confirmation. The first check that fails shows a message,
 * focuses a field and stops. Otherwise it POSTs the account, old and new passwords to request 518,
 * and on success stores the new password locally and closes.
 */
package com.wellebex.zjxsyy.activity.user;

import android.os.Bundle;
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
import com.wellebex.zjxsyy.manager.UserManager;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_user_password, parent = R.id.layout_main)
public class UserPasswordActivity extends HsBaseActivity {

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button user_password_submit_button;

		public ClearEditText user_password_old_edit;
		public ClearEditText user_password_new_edit;
		public ClearEditText user_password_confirm_edit;
	}

	@InjectAll
	Views vs;

	public void click(View view) {
		try {
			String strOld = vs.user_password_old_edit.getText().toString().trim();
			String strNew = vs.user_password_new_edit.getText().toString().trim();
			String strConfirm = vs.user_password_confirm_edit.getText().toString().trim();
			// After toString().trim(), only the empty case can occur here.
			if (strOld == null || strOld.length() == 0) {
				MessageUtils.showMessage(this, "请输入旧密码！");
				vs.user_password_old_edit.requestFocus();
				return ;
			}
			// The old password is compared locally before any request, so a mismatch never reaches
			// the server.
			String oldPsw = UserManager.getPassword(this);
			if (!strOld.equals(oldPsw)) {
				MessageUtils.showMessage(this, "旧密码输入错误！");
				vs.user_password_old_edit.requestFocus();
				return ;
			}
			if (strNew == null || strNew.length() == 0) {
				MessageUtils.showMessage(this, "请输入新密码！");
				vs.user_password_new_edit.requestFocus();
				return ;
			}
			if (strConfirm == null || strConfirm.length() == 0) {
				MessageUtils.showMessage(this, "请确认密码！");
				vs.user_password_confirm_edit.requestFocus();
				return ;
			}
			// On a mismatch, focus returns to the new-password field rather than the confirmation.
			if (!strNew.equals(strConfirm)) {
				MessageUtils.showMessage(this, "两次输入的密码不一致！");
				vs.user_password_new_edit.requestFocus();
				return ;
			}
			
			JSONObject submitParam = new JSONObject();
			submitParam.put("username", UserManager.getUserAccount(this));
			submitParam.put("password", strOld);
			submitParam.put("newpassword", strNew);
			
			String reqUrl = UrlConfig.getRequestUrl(mThis, 518, new JSONObject());
			// strNew is used inside the callback, which works because it is never reassigned.
			CloudUtils.sendPostRequest(reqUrl, submitParam, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity response) {
					if (response.isSuccessResult()) {
						// The stored copy is updated so the next change compares against the new
						// password.
						UserManager.setPassword(mThis, strNew);
						MessageUtils.showMessage(mThis, "密码修改成功！");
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
	 * This screen uses no incoming data, so there is nothing to render.
	 */
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject rootObject) {
	}
}
