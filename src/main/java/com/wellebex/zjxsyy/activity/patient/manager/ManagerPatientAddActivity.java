/*
 * Collects a new patient's name, phone and ID number, checks them, and works out the sex from the
 * ID number before posting the patient to the server. On success the server-assigned patId is
 * stored on the same PatientDataNew. That object is then serialized and handed to
 * ManagerPatientCardAddActivity, so the card-binding step knows which patient to attach the card
 * to. This screen then closes.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 您可以添加用户信息
 *
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_manager_patient_add)
public class ManagerPatientAddActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {

	}

	/**
	 * Runs when the title bar's right button is pressed. Fields are checked in the order name,
	 * phone, ID number, and the first empty one stops the submit with its own message.
	 */
	@Override
	protected void clickRightButton(View view) {
		final String name = vs.p_name.getText().toString().trim();
		final String phone = vs.p_phone.getText().toString().trim();
		final String id = vs.p_id.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			MessageUtils.showMessage(mThis, "名字不能为空");
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			MessageUtils.showMessage(mThis, "电话不能为空");
			return;
		}

		if (TextUtils.isEmpty(id)) {
			MessageUtils.showMessage(mThis, "身份证号不能为空");

			return;
		}

		final PatientDataNew p = new PatientDataNew();

		p.setPatientName(name);
		p.setPhoneNo(phone);
		p.setCardNo(id);
		// The sex digit is the second-to-last character of an 18-character ID and the last
		// character of any other length. The ID is known to be non-empty here, so the index is
		// never negative. For example, an 18-character ID ending "21X" uses '1'.
		char sexChar = id.length() == 18 ? id.charAt(id.length() - 2) : id.charAt(id.length() - 1);
		if (!Character.isDigit(sexChar)) {
			MessageUtils.showMessage(mThis, "身份证号格式不正确");
			return;
		}
		// parseInt only sees the single character already checked to be a digit. An even digit
		// gives sex 0 and an odd one gives 1, so the "21X" example gives 1.
		if (id.length() == 18) {
			if (Integer.parseInt(id.toString().substring(id.length() - 2, id.length() - 1)) % 2 == 0) {
				// 返回0表示女性
				p.setSex(0);
			} else {
				// 返回1表示男性

				p.setSex(1);
			}

		} else {
			if (Integer.parseInt(id.toString().substring(id.length() - 1, id.length())) % 2 == 0) {
				// 返回0表示女性
				p.setSex(0);
			} else {
				// 返回1表示男性

				p.setSex(1);
			}

		}
		addPatient(p);
	}

	/**
	 * 添加就诊人
	 */
	private void addPatient(final PatientDataNew patientDataNew) {
		// Request 534 takes no extra URL parameters, and the body is the patient's JSON built just
		// above.
		String url = UrlConfig.getRequestUrl(mThis, 534, new JSONObject());
		CloudUtils.sendPostRequest(url, patientDataNew.toJson(), true, mThis, new JsonResultHandler() {

			@InjectHttpOk
			private void success(ResponseEntity r) {

				if (r.isSuccessResult()) {
					// The patId is written back before serializing so that the next screen
					// receives it inside the patient JSON.
					patientDataNew.setPatId(JsonUtils.getStr(r.getResponse(), "patId"));

					String title = "绑定医院帐号";
					openActivity(
							makeStyle(ManagerPatientCardAddActivity.class, mModuleType, title, "back", "返回", null, "提交"),
							patientDataNew.toJson().toString());
					finish();

				} else {
					MessageUtils.showMessage(mThis, r.getMessage());

				}

			}

			@InjectHttpErr
			private void fail(ResponseEntity r) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

			}
		});
	}

	class Views {
		private EditText p_name;
		private EditText p_phone;
		private EditText p_id;
		private TextView manager_patient_add_notice;

	}
}
