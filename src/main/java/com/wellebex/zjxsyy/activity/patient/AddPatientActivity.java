/*
 * Collects a new patient's name, phone, ID number and card number from the form, derives a sex
 * code from the ID number and posts the record to the server. clickRightButton validates and
 * builds the PatientData, then addPatient sends it; on success the server-assigned id is stored in
 * the record, which goes back to the caller as the "data" extra with RESULT_OK before the screen
 * closes.
 */
package com.wellebex.zjxsyy.activity.patient;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 添加就诊人
 * 
 */
@InjectLayer(R.layout.add_patient)
public class AddPatientActivity extends HsBaseActivity {

	@Override
	public void renderContentView(Bundle arg0, JSONObject arg1) {
		
	}
	/**
	 * Builds the URL from code 1041 and the record's JSON and posts the same JSON as the body; an
	 * exception here is only printed, so the screen stays open with no message.
	 */
	protected void addPatient(final PatientData pd) {
		try {
			String tempUrl = UrlConfig.getRequestUrl(mThis, 1041, pd.toJson());
			CloudUtils.sendPostRequest(tempUrl, pd.toJson(), true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity r) {
							if (r.isSuccessResult()){
						        // The id is set before the record is handed back, because the list
						        // screen later matches entries by id.
						        pd.setId(JsonUtils.getStr(r.getResponse(), "id"));
								setResult(Activity.RESULT_OK,
										getIntent().putExtra("data", pd));
								finish();
							} else
								MessageUtils.showMessage(mThis, r.getMessage());
						}

						@InjectHttpErr
						private void fail(ResponseEntity r) {
							MessageUtils.showMessage(mThis,
									getResources().getString(R.string.request_fail));
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickRightButton(View view) {
		setTitleColor(Color.TRANSPARENT);
		// 名字
		TextView nameView = (TextView) findViewById(R.id.p_name);
		CharSequence name = nameView.getText();
		// Fields are checked in the order name, phone, ID, card; the first empty one shows its own
		// toast and returns, so nothing is sent.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		// 电话
		TextView phoneView = (TextView) findViewById(R.id.p_phone);
		CharSequence phone = phoneView.getText();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		// 身份证号
		TextView idView = (TextView) findViewById(R.id.p_id);
		CharSequence id = idView.getText();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// 卡号
		TextView cardView = (TextView) findViewById(R.id.p_card);
		CharSequence card = cardView.getText();
		if (TextUtils.isEmpty(card)) {
			Toast.makeText(this, "卡号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		PatientData pd = new PatientData();
		pd.setName(name.toString());
		pd.setPhone(phone.toString());
		pd.setID(id.toString());

		try {
		// An 18-character ID takes its parity from the second-to-last character, any other length
		// from the last; e.g. length 18 ending "3X" picks "3", odd, so sex is 1. A non-digit there
		// throws NumberFormatException, caught below as a format toast without sending.
		if (id.length() == 18) {
			// 取值为奇数，为男性。取值为偶数，为女性
			if (Integer.parseInt(id.toString().substring(id.length() - 2,
					id.length() - 1)) % 2 == 0) {
				pd.setSex(0);
			} else {
				pd.setSex(1);
			}
		} else {
			// 取值为奇数，为男性。取值为偶数，为女性
			if (Integer.parseInt(id.toString().substring(id.length() - 1,
					id.length())) % 2 == 0) {
				pd.setSex(0);
			} else {
				pd.setSex(1);
			}
		}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		pd.setCard(card.toString());
		addPatient(pd);
	}
}
