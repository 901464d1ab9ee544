/*
 * Shows one patient's details in the add-patient layout and lets the user edit or delete that
 * record. renderContentView reads the patient id and list position from the extras and requests
 * the full record. The response fills patientDataNew and the form, with the name and ID number
 * locked. The delete button asks for confirmation in a dialog, sends a delete request and returns
 * the patient with type "delete" and its position. The right button writes the edited fields into
 * patientDataNew, and addPatient posts it and returns the updated object to the caller.
 */
package com.wellebex.zjxsyy.activity.patientnew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(R.layout.add_patient)
public class PatientDetailActivity extends HsBaseActivity {

	@InjectAll
	Views vs;

	/**
	 * Record loaded from the server; it stays null until the detail request succeeds, and both
	 * deleting and editing act on it.
	 */
	private PatientDataNew patientDataNew;

	/**
	 * List position passed in by the caller and sent back on deletion, so the caller can remove
	 * that row.
	 */
	private int position;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {
		// CommonManager.parseToData unwraps the extras; the same JSON supplies both the position
		// and the patId used for the request.
		JSONObject json = CommonManager.parseToData(extras);
		position = JsonUtils.getInt(json, "position");
		vs.p_name.setEnabled(false);
		vs.p_id.setEnabled(false);
		PatientDataNew pd = new PatientDataNew(json);
		requestPateintDetail(pd.getPatId());
		// This screen makes the delete button visible; AddPatientActivity, which uses the same
		// layout, leaves it untouched.
		vs.patient_del_button.setVisibility(View.VISIBLE);
	}

	private void requestPateintDetail(String patId) {
		JSONObject param_json = new JSONObject();
		JsonUtils.put(param_json, "patId", patId);
		// Request id 537 with the patId as its only parameter.
		String url = UrlConfig.getRequestUrl(mThis, 537, param_json);
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

			@InjectHttpErr
			private void fail(ResponseEntity t) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}

			@InjectHttpOk
			private void success(ResponseEntity t) {
				if (t.isSuccessResult()) {
					patientDataNew = new PatientDataNew(t.getResponse());

					// Name and ID stay locked after the data arrives, so only the phone and card
					// fields can be edited.
					vs.p_name.setEnabled(false);
					vs.p_id.setEnabled(false);
					vs.p_name.setText(patientDataNew.getPatientName());
					vs.p_phone.setText(patientDataNew.getPhoneNo());
					vs.p_id.setText(patientDataNew.getCardNo());
					// The card field shows hosPatCardNo; saving writes the field back through
					// setHosMedCard.
					vs.p_card.setText(patientDataNew.getHosPatCardNo());

				} else {
					MessageUtils.showMessage(mThis, t.getMessage());
				}
			}
		});
	}

	class Views {

		/**
		 * The injection binder routes clicks on the delete button to click(View).
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button patient_del_button;

		public EditText p_card;

		public EditText p_id;

		public EditText p_name;

		public EditText p_phone;

	}

	private void click(View view) {
		if (view == vs.patient_del_button) {
			final PatientDataNew p = patientDataNew;
			// Ignores taps until the detail request has filled patientDataNew.
			if (p == null) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否要删除就诊人:" + p.getPatientName() + "信息？");
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					JSONObject json = new JSONObject();
					// Delete request id 1030 identifies the patient by its patId under "id".
					JsonUtils.put(json, "id", patientDataNew.getPatId());
					String url = UrlConfig.getRequestUrl(mThis, 1030, json);
					CloudUtils.sendDeleteRequest(url, true, mThis, new JsonResultHandler() {
						@InjectHttpErr
						private void fail(ResponseEntity t) {
							// On HTTP failure the response's "msg" field is shown, where the other
							// requests here show the generic request_fail string.
							MessageUtils.showMessage(mThis, JsonUtils.getStr(t.getResponse(), "msg"));
						}

						@InjectHttpOk
						private void success(ResponseEntity t) {
							if (t.isSuccessResult()) {
								// The caller receives the deleted patient, type "delete" and the
								// original position in one result.
								setResult(RESULT_OK, getIntent().putExtra("data", patientDataNew).putExtra("type", "delete").putExtra("position", position));
								finish();
							} else {
								MessageUtils.showMessage(mThis, t.getMessage());
							}
						}
					});
				}

			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				// Cancel only closes the dialog.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	protected void addPatient(final PatientDataNew pd) {
		try {
			// Request id 535 gets the patient JSON both as URL parameters and as the POST body.
			String reqUrl = UrlConfig.getRequestUrl(mThis, 535, pd.toJson());
			CloudUtils.sendPostRequest(reqUrl, pd.toJson(), true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity t) {
					if (t.isSuccessResult()) {
						// On success the entered medical card number is mirrored into hosPatCardNo
						// before the object is returned as "data"; unlike the add screen, no new
						// patId is read from the response.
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
			e.printStackTrace();
		}
	}

	@Override
	public void clickRightButton(View view) {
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
		CharSequence card = v.getText();

		// Edits are written into the loaded record, so it keeps its patId and the other fields the
		// server returned.
		patientDataNew.setPatientName(name.toString());
		patientDataNew.setPhoneNo(phone.toString());
		patientDataNew.setCardNo(id.toString());
		// sex from the ID number: second-to-last digit for 18 digits, last digit otherwise
		if (id.length() == 18) {
			// Same sex rule as the add screen: for 18 characters the second-to-last digit decides,
			// e.g. an ID ending "42" gives 4, which is even, so sex is 0.
			if (Integer.parseInt(id.toString().substring(id.length() - 2, id.length() - 1)) % 2 == 0) {
				patientDataNew.setSex(0);
			} else
				patientDataNew.setSex(1);
		} else {
			// IDs of any other length use the last character, e.g. a final "7" gives sex 1.
			if (Integer.parseInt(id.toString().substring(id.length() - 1, id.length())) % 2 == 0) {
				patientDataNew.setSex(0);
			} else
				patientDataNew.setSex(1);
		}
		patientDataNew.setHosMedCard(card.toString());

		// Sends the updated record; the screen closes only when the server accepts it.
		addPatient(patientDataNew);
	}
}
