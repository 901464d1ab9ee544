/*
 * Shows and saves one patient's pre-visit self-description: disease, allergies, symptoms and onset
 * time. fillData stores the department and patient objects passed in, then queries any saved
 * description to fill the four fields. A non-empty createTime in that reply switches the submit
 * button from the create request to the update request. After a successful save, gotoReg moves on
 * according to the doctor_mode setting.
 */
package com.wellebex.zjxsyy.activity.diagnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.register.RegExpertListActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.BaseActivity2;
import com.bribera.JsonUtils;

import org.json.JSONObject;

public class PatientDescActivity extends BaseActivity2 {

	/**
	 * Not read on this screen except in gotoReg, which passes it on unchanged to the expert list.
	 */
	private JSONObject depEntity;// 从上一页面传递过来
	private EditText et_now_sickness;
	private EditText et_allergy;
	private EditText et_symptom;
	private EditText et_morbidity_time;
	private Button btn_submit_desc;
	private JSONObject patEntity;
	/**
	 * Starts true, so a submit made before the query answers, or after it fails, takes the create
	 * path; only a returned non-empty createTime flips it to update.
	 */
	private Boolean isQueryNull = true;

	@Override
	protected void initView() {

		addMainView(R.layout.activity_patient_desc);

		et_now_sickness = (EditText) findViewById(R.id.et_now_sickness);
		et_allergy = (EditText) findViewById(R.id.et_allergy);
		et_symptom = (EditText) findViewById(R.id.et_symptom);
		et_morbidity_time = (EditText) findViewById(R.id.et_morbidity_time);

		btn_submit_desc = (Button) findViewById(R.id.btn_submit_desc);

		btn_submit_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isQueryNull) {
					submitSelfDesc();
				} else {
					updateSelfDesc();
				}
			}
		});
	}

	@Override
	protected void fillData(JSONObject json) {
		depEntity = JsonUtils.getJson(json, "depEntity");
		patEntity = JsonUtils.getJson(json, "patEntity");
		// Must run after patEntity is set, because the query builds its id from it.
		queryNull();

	}

	// 查询接口
	private void queryNull() {

		try {
			JSONObject urlParam = new JSONObject();
			String id;
			// An entity with no "id" (getStr gives null) falls back to "patId"; for example
			// {"patId":"7"} queries with id 7.
			if (JsonUtils.getStr(patEntity, "id") == null) {
				id = JsonUtils.getStr(patEntity, "patId");
			} else {
				id = JsonUtils.getStr(patEntity, "id");
			}
			urlParam.put("id", id);

			String reqUrl = UrlConfig.getRequestUrl(mThis,
					1560, urlParam);

			CloudUtils.sendGetRequest(reqUrl, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity responseInfo) {
							System.out.println(responseInfo);
							// A non-success result shows nothing, leaves the fields as they are
							// and keeps isQueryNull at its current value.
							if (responseInfo.isSuccessResult()) {
								JSONObject json = responseInfo.getResponse();

								et_now_sickness.setText(JsonUtils.getStr(json,
										"disease"));
								et_allergy.setText(JsonUtils.getStr(json,
										"allergic"));
								et_symptom.setText(JsonUtils.getStr(json,
										"symptom"));
								et_morbidity_time.setText(JsonUtils.getStr(json,
										"diseaseTime"));

								String createTime = JsonUtils.getStr(json,
										"createTime");
								// A saved record is recognised only by its createTime; null or ""
								// keeps the screen in create mode.
								if (createTime == null
										|| "".equals(createTime)) {
									isQueryNull = true;
								} else {
									isQueryNull = false;
								}
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity responseInfo) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 修改就诊的自述
	private void updateSelfDesc() {

		try {
			JSONObject urlParam = new JSONObject();
			String id;
			// Same id/patId fallback as queryNull, so an update goes to the same record that was
			// loaded.
			if (JsonUtils.getStr(patEntity, "id") == null) {
				id = JsonUtils.getStr(patEntity, "patId");
			} else {
				id = JsonUtils.getStr(patEntity, "id");
			}
			urlParam.put("id", id);

			JSONObject submitParam = new JSONObject();

			// The body uses the same four keys the query reads, so loaded values are sent back
			// unchanged unless edited.
			submitParam.put("disease", et_now_sickness.getText().toString());
			submitParam.put("allergic", et_allergy.getText().toString());
			submitParam.put("symptom", et_symptom.getText().toString());
			submitParam.put("diseaseTime", et_morbidity_time.getText()
					.toString());

			String reqUrl = UrlConfig.getRequestUrl(mThis,
					1559, urlParam);

			CloudUtils.sendPostRequest(reqUrl, submitParam, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity responseInfo) {
							System.out.println(responseInfo);
							if (responseInfo.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "提交成功");
								// Navigation happens only after the server confirms the save; a
								// failed save keeps the user here with the server's message.
								gotoReg();
							} else
								MessageUtils.showMessage(mThis,
										responseInfo.getMessage());
						}

						@InjectHttpErr
						private void fail(ResponseEntity responseInfo) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void submitSelfDesc() {

		try {
			JSONObject urlParam = new JSONObject();
			// There is no patId fallback here: JSONObject.get throws JSONException when "id" is
			// absent, the catch below prints it, and no request is sent or message shown.
			urlParam.put("id", patEntity.get("id"));

			JSONObject submitParam = new JSONObject();
			submitParam.put("disease", et_now_sickness.getText().toString());
			submitParam.put("allergic", et_allergy.getText().toString());
			submitParam.put("symptom", et_symptom.getText().toString());
			submitParam.put("diseaseTime", et_morbidity_time.getText()
					.toString());

			String reqUrl = UrlConfig.getRequestUrl(mThis,
					1558, urlParam);

			CloudUtils.sendPostRequest(reqUrl, submitParam, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity responseInfo) {
							System.out.println(responseInfo);
							if (responseInfo.isSuccessResult()) {
								MessageUtils.showMessage(mThis, "提交成功");
								gotoReg();
							} else
								MessageUtils.showMessage(mThis,
										responseInfo.getMessage());
						}

						@InjectHttpErr
						private void fail(ResponseEntity responseInfo) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳转到下个页面
	 */
	private void gotoReg() {
		// 根据不同流程跳转
		int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");
		// Only mode 2 leaves this screen; modes 1 and 3, and any other value, stay here after the
		// success message.
		switch (doctorMode) {
		case 1:
			break;
		case 3:

			break;
		case 2:
			// Mode 2 opens the expert list and hands it the department object as its page data.
			openActivity(makeStyle(RegExpertListActivity.class,
					2, "预约挂号", "back", "返回", null,
					null), depEntity.toString());
			break;
		}
	}
}
