/*
 * Form for adding a patient. clickRightButton checks the name, phone and ID fields, builds a
 * PatientDataNew whose sex is derived from the ID number, and addPatient posts it. When the server
 * accepts it, the new patId from the response is stored on the object, which goes back to the
 * caller as the "data" extra before the screen closes.
 */
package com.wellebex.zjxsyy.activity.patientnew;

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
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(R.layout.add_patient)
public class AddPatientActivity extends HsBaseActivity {

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {

	}

	protected void addPatient(final PatientDataNew pd) {
		try {
			// The patient JSON goes in the POST body; the URL for request id 534 carries no
			// parameters.
			String reqUrl = UrlConfig.getRequestUrl(mThis, 534, new JSONObject());
			CloudUtils.sendPostRequest(reqUrl, pd.toJson(), true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity t) {
					if (t.isSuccessResult()) {
						pd.setPatId(JsonUtils.getStr(t.getResponse(), "patId"));
						// The entered medical card number is mirrored into hosPatCardNo, so the
						// caller sees it as the bound card.
						pd.setHosPatCardNo(pd.getHosMedCard());
						setResult(RESULT_OK, getIntent().putExtra("data", pd));
						finish();
					} else {
						MessageUtils.showMessage(mThis, t.getMessage());
					}
				}

				@InjectHttpErr
				private void fail(ResponseEntity t) {
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are only logged, and the
			// screen stays open.
			e.printStackTrace();
		}
	}

	@Override
	public void clickRightButton(View view) {
		setTitleColor(0);
		TextView v = (TextView) findViewById(R.id.p_name);
		CharSequence name = v.getText();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		v = (TextView) findViewById(R.id.p_phone);
		CharSequence phone = v.getText();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		v = (TextView) findViewById(R.id.p_id);
		CharSequence id = v.getText();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		v = (TextView) findViewById(R.id.p_card);
		// The card field is optional and is not checked for emptiness.
		CharSequence card = v.getText();

		PatientDataNew pd = new PatientDataNew();
		pd.setPatientName(name.toString());
		pd.setPhoneNo(phone.toString());
		pd.setCardNo(id.toString());
		// sex from the ID number: second-to-last digit for 18 digits, last digit otherwise
		if (id.length() == 18) {
			// Example: an 18-character ID ending in "3X" parses 3, which is odd, so sex is 1; an
			// even digit gives sex 0.
			if (Integer.parseInt(id.toString().substring(id.length() - 2, id.length() - 1)) % 2 == 0) {
				pd.setSex(0);
			} else
				pd.setSex(1);
		} else {
			try {
				// For other lengths the last character decides. A non-digit such as "X" throws
				// NumberFormatException, which shows a format message and stops before any
				// request.
				if (Integer.parseInt(id.toString().substring(id.length() - 1, id.length())) % 2 == 0) {
					pd.setSex(0);
				} else
					pd.setSex(1);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		pd.setHosMedCard(card.toString());

		addPatient(pd);

	}

}
