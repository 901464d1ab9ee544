/*
 * Lets a signed-in user pick a patient, or type a card number, and then opens the queue list for
 * that patient. Tapping the name field either sends the user to sign-in or opens a patient picker
 * for request code 1000, chosen by patient_mode. onActivityResult fills the name and card fields
 * and keeps the ID number and phone in fields. doSearch later packs all four into JSON for
 * MyCellListActivity. The same mode value decides both which picker opens and how its "data" extra
 * is cast, so the two must stay in step.
 */
package com.wellebex.zjxsyy.activity.cellsystem;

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
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/************************************************************************
 * 布局ID，标注当前Activity的ContentView
 ************************************************************************/
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valicard_cellsystem)
public class CellSystemEnterValiCardActivity extends HsBaseActivity {

	/*************************************
	 * 引入IOComponent注解
	 *************************************/
	@InjectAll
	Views view;
	/**
	 * Read from app config in renderContentView. Only 1 and 2 are acted on, so any other value
	 * makes tapping the name field do nothing once signed in.
	 */
	private int patient_mode = -1;
	/**
	 * Set only from a picked patient, so both stay null until a pick returns and are then passed
	 * on as null.
	 */
	private String idNum, phone;

	/***********************************************
	 * 用于定义所有经过注解的View 类名可自定义
	 ***********************************************/
	class Views {

		/*************************************
		 * 引入IOComponent注解 注册事件监听，click为回调函数
		 *************************************/
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView cellsystem_user_name;
		private ClearEditText cellsystem_user_card;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button cellsystem_submit_button;
	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject definedData) {
		// Read on each render; both click and onActivityResult branch on it.
		patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
	}

	/************************************************************************
	 * 处理控件点击
	 ************************************************************************/
	public void click(View v) {

		if (v == view.cellsystem_user_name) {

			// Picking a patient needs a signed-in account, so the picker is not opened otherwise.
			if (!UserManager.isSignin(mThis)) { // 用户没有登录平台
				CommonManager.gotoSignin(mThis);
				return;
			} else {

				// Both pickers use request code 1000, which onActivityResult checks before reading
				// the result.
				if (patient_mode == 1) { // 选择患者
					openActivityForResult(1000, makeStyle(PatientListReturnActivity.class, 17, "就诊人信息列表", "back", "返回", null,
							"新增"), null);
				} else if (patient_mode == 2) { // 管理版
					openActivityForResult(1000, makeStyle(ManagerPatientListForSearchActivity.class, 17, "就诊人信息列表",
							"back", "返回", null, "新增"), null);
				}
			}
		} else if (v == view.cellsystem_submit_button) {
			doSearch();
		}
	}

	/******************************************
	 * 求号记录查询
	 ******************************************/
	private void doSearch() {

		// The name and the card text must both be non-empty; the ID number and phone are not
		// checked here.
		if (view.cellsystem_user_name.getText().toString().isEmpty()
				|| view.cellsystem_user_card.getText().toString().isEmpty()) {
			MessageUtils.showMessage(mThis, "相关信息不能为空！");
			return;
		}

		// The entered values are stored as the last patient before the list opens, even if
		// building or opening it fails afterwards.
		AppConfig.setLastPatient(this, view.cellsystem_user_name.getText()
				.toString(), view.cellsystem_user_card.getText().toString(),
				idNum, phone);
		try {
			// Keys are n for name, c for card, ic for ID number and m for phone; the JSON string
			// is handed to MyCellListActivity as its data.
			JSONObject jo = new JSONObject();
			JsonUtils.put(jo, "n", view.cellsystem_user_name.getText()
					.toString());
			JsonUtils.put(jo, "c", view.cellsystem_user_card.getText()
					.toString());
			JsonUtils.put(jo, "ic", idNum);
			JsonUtils.put(jo, "m", phone);
			openActivity(makeStyle(MyCellListActivity.class, 17, "我的叫号", "back",
					"返回", "uikit_header_refrash", "刷新"), jo.toString());
		} catch (Exception e) {
			// Any failure while building the payload or opening the list is rethrown unchecked
			// rather than shown to the user.
			throw new RuntimeException(e);
		}

	}

	/********************************************
	 * 回调返回
	 ********************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results, other request codes and results without an Intent are ignored.
		if (requestCode == 1000 && RESULT_OK == resultCode && null != data) {

			if (patient_mode == 1) {

				// In mode 1 the picker must return a PatientData under "data"; any other type
				// makes this cast throw.
				PatientData patient = (PatientData) data
						.getSerializableExtra("data");
				// 填充就诊人姓名
				view.cellsystem_user_name.setText(patient.getName());
				view.cellsystem_user_card.setText(patient.getCard());

				// Kept for doSearch, which sends them as ic and m.
				idNum = patient.getID();
				phone = patient.getPhone();

				// 管理版
			} else if (patient_mode == 2) {

				// In mode 2 the result is a PatientDataNew. Its hospital card number fills the
				// card field, while its getCardNo value becomes the ID number.
				PatientDataNew patient = (PatientDataNew) data
						.getSerializableExtra("data");

				view.cellsystem_user_name.setText(patient.getPatientName());
				view.cellsystem_user_card.setText(patient.getHosPatCardNo());

				idNum = patient.getCardNo();
				phone = patient.getPhoneNo();
			}
		}
	}

}
