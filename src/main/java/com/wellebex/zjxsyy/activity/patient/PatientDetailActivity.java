/*
 * Shows one existing patient from the JSON passed in and lets the user update its phone and card
 * or delete it. renderContentView loads the record and its list position into fields; the delete
 * button's click path and clickRightButton's save path each send a request and, on a successful
 * reply, return a result to the list screen and close. The delete result carries "type" = "delete"
 * and the position, which the caller uses to drop the row, while a save result carries only the
 * updated record.
 */
package com.wellebex.zjxsyy.activity.patient;

import android.app.Activity;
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
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 就诊人详情
 * 
 */
@InjectLayer(R.layout.add_patient)
public class PatientDetailActivity extends HsBaseActivity {

	/**
	 * Loaded once in renderContentView; the save path edits this same object in place, so the id
	 * from the loaded JSON is kept for the update request.
	 */
	private PatientData pd;
	/**
	 * The caller's list index, not used locally; it is only echoed back in the delete result so
	 * the caller can remove that row.
	 */
	private int position;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject json) {
		json = CommonManager.parseToData(json);
		position = JsonUtils.getInt(json, "position");
		// Name and ID are locked, so the values clickRightButton reads for them are the ones
		// loaded from the record.
		vs.p_name.setEnabled(false);
		vs.p_id.setEnabled(false);
		pd = new PatientData(json);
		vs.p_name.setText(pd.getName());
		vs.p_phone.setText(pd.getPhone());
		vs.p_id.setText(pd.getID());
		vs.p_card.setText(pd.getCard());
		// The layout is shared with the add screen, so the delete button is only made visible
		// here.
		vs.patient_del_button.setVisibility(View.VISIBLE);
	}

	/**
	 * Bound to the delete button through the Views binder; any other view passed in does nothing.
	 */
	private void click(View v) {
		if (v == vs.patient_del_button) {
			final PatientData data = pd;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否要删除就诊人:" + data.getName() + "信息？");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							String delhospitalURL = UrlConfig
									.getRequestUrl(mThis, 1030, data.toJson());

							// Deletes using code 1030 with the record's JSON in the URL; no body
							// is sent.
							CloudUtils.sendDeleteRequest(delhospitalURL, true,
									mThis, new JsonResultHandler() {
										@InjectHttpErr
										private void fail(ResponseEntity r) {
											// A transport error shows the "msg" field of the
											// response body rather than a generic text.
											MessageUtils.showMessage(
													mThis,
													JsonUtils.getStr(
															r.getResponse(),
															"msg"));
										}

										@InjectHttpOk
										private void success(ResponseEntity r) {
											if (!r.isSuccessResult()) {
												MessageUtils.showMessage(mThis,
														r.getMessage());
												return;
											}
											// The caller distinguishes this from a save by the
											// "type" extra and removes the row at "position".
											setResult(Activity.RESULT_OK,
													getIntent()
															.putExtra("data",
																	pd)
															.putExtra("type",
																	"delete")
															.putExtra(
																	"position",
																	position));
											finish();
										}
									});

						}
					});

			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		}
	}

	@InjectAll
	Views vs;

	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private Button patient_del_button;
		public EditText p_name, p_phone, p_card, p_id;
	}

	/**
	 * Posts the edited record with code 1042; exceptions while building or sending are only
	 * printed.
	 */
	protected void addPatient(final PatientData pd) {
		try {
			String tempUrl = UrlConfig.getRequestUrl(mThis, 1042, pd.toJson());
			CloudUtils.sendPostRequest(tempUrl, pd.toJson(), true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity r) {
							// Prints the whole response entity to standard output before it is
							// checked.
							System.out.println(r);
							if (r.isSuccessResult()) {
								setResult(Activity.RESULT_OK, getIntent()
										.putExtra("data", pd));
								finish();
							} else {
								MessageUtils.showMessage(mThis, r.getMessage());
							}
						}

						@InjectHttpErr
						private void fail(ResponseEntity r) {
							MessageUtils.showMessage(mThis, getResources()
									.getString(R.string.request_fail));
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Validates in the same order as the add screen, stopping at the first empty field with a
	 * toast, then writes the values into the loaded record.
	 */
	@Override
	public void clickRightButton(View view) {
		// 名字
		TextView nameView = (TextView) findViewById(R.id.p_name);
		CharSequence name = nameView.getText();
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
		pd.setName(name.toString());
		pd.setPhone(phone.toString());
		pd.setID(id.toString());

		// Same parity rule as when adding: the second-to-last character for 18-character IDs,
		// otherwise the last; an even digit gives 0 and an odd one 1.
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
		pd.setCard(card.toString());
		addPatient(pd);
	}
}
