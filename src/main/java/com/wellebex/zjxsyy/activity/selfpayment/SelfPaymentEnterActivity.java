/*
 * Collects the patient name and ID card number for a self-payment query and opens
 * SelfPaymentListActivity with them. renderContentView reads patient_mode and refills the fields
 * from the last saved selection. Tapping the name opens a patient picker under request code 1000,
 * and onActivityResult writes the picked patient back into the fields and patId. Submitting checks
 * both fields, saves them as the new last selection and passes the query on as a JSON string.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.activity.patientnew.PatientListReturnActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:自助缴费信息输入界面
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valicard_cellsystem)
public class SelfPaymentEnterActivity extends HsBaseActivity {

	/**
	 * Injected holder for the layout's views; taps on the name label and the submit button are
	 * routed to click.
	 */
	@InjectAll
	Views view;
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView cellsystem_user_name;
		private ClearEditText cellsystem_user_card;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button cellsystem_submit_button;
	}
	/**
	 * Stays -1 until renderContentView reads it from the version parameters; only the values 1 and
	 * 2 open a picker.
	 */
	private int patient_mode = -1;
	/**
	 * Set from the saved selection or from a picker result; it stays null when neither supplies
	 * one.
	 */
	private String patId;
	@Override
	public void renderContentView(Bundle savedInstanceState, final JSONObject params) {
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
		view.cellsystem_user_card.setHint("身份证号");
		String selelected = AppConfig.getLastSelfPaymentPatient(this);
		try {
			// An empty saved string means there is no previous selection, so the fields keep their
			// layout defaults; malformed JSON is printed and skipped.
			if(!selelected.isEmpty()) {
				JSONObject p = new JSONObject(selelected);
				view.cellsystem_user_name.setText(JsonUtils.getStr(p, "name"));
				view.cellsystem_user_card.setText(JsonUtils.getStr(p, "idNum"));
				patId = JsonUtils.getStr(p, "patId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void click(View v) {
		// Signed-out users are sent to sign-in first; when patient_mode is anything other than 1
		// or 2, a tap does nothing.
		if (v == view.cellsystem_user_name) {
			if(!UserManager.isSignin(mThis)){
				CommonManager.gotoSignin(mThis);
			}else if(patient_mode == 1) {
				openActivityForResult(1000, makeStyle(PatientListReturnActivity.class,
						17, "就诊人信息列表", "back", "返回",
						null, "新增"), null);
			} else if(patient_mode == 2) {
				openActivityForResult(1000, makeStyle(ManagerPatientListForSearchActivity.class,
						17, "就诊人信息列表", "back", "返回",
						null, "新增"), null);
			}
		} else if (v == view.cellsystem_submit_button) {
			doSearch();
		}
	}
	
	private void doSearch(){
		// The empty check and the saved record use the untrimmed text, while the values put into
		// the query below are trimmed.
		if(view.cellsystem_user_name.getText().toString().isEmpty() || view.cellsystem_user_card.getText().toString().isEmpty()){
			MessageUtils.showMessage( mThis, "相关信息不能为空！");
			return;
		}
		//保存数据
		AppConfig.setLastSelfPaymentPatient(this, view.cellsystem_user_name.getText().toString(), 
					view.cellsystem_user_card.getText().toString(), patId);
		
		// Keys n, ic and patId carry name, card number and patient id; for example, name "A", card
		// "123" and patId "p1" give {"n":"A","ic":"123","patId":"p1"}.
		JSONObject json =  new JSONObject();
		JsonUtils.put(json, "n", view.cellsystem_user_name.getText().toString().trim());
		JsonUtils.put(json, "ic", view.cellsystem_user_card.getText().toString().trim());
		JsonUtils.put(json, "patId", patId);
		
		openActivity(makeStyle(SelfPaymentListActivity.class, mModuleType,"自助缴费", 
		"back", "返回", null, null), json.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker opened under request code 1000 is handled, and a cancelled pick or
		// missing data leaves the fields unchanged; the picked PatientDataNew supplies the name,
		// card number and patId.
		if(requestCode == 1000 && resultCode == RESULT_OK && data !=null) {
			PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
			view.cellsystem_user_name.setText(p.getPatientName());
			view.cellsystem_user_card.setText(p.getCardNo());
			patId = p.getPatId();
		}
	}
	

}
