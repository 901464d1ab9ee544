/*
 * Shows one department's reminder, address and name on three display boards, and lets the user go
 * on to booking it. The department comes either ready-made as a "dep" object inside the incoming
 * "data" string, or, when that is absent, from a server request built from the same data.
 * departData is set by either path and is read later by the register button. The button's handler
 * picks a booking screen from the "doctor_mode" version parameter and hands it the department as
 * JSON.
 */
package com.wellebex.zjxsyy.activity.guidingpatientsec;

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
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.medclientuikit.ui.widget.DisplayBoard;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.register.DepartmentSchedule;
import com.wellebex.zjxsyy.activity.register.RegExpertListActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室总介绍
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_guiding_patient_dep_detail)
public class GuidingPatientDepDetailActivity extends HsBaseActivity {
	class Views {
		private DisplayBoard sickness_detail_department_display;
		private DisplayBoard sickness_detail_address_display;
		private DisplayBoard sickness_detail_remind_display;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_hospitalregister;
	}

	@InjectAll
	Views vs;
	
	/**
	 * Null until a department has been read from the incoming data or the server response;
	 * request() refuses to go on while it is null.
	 */
	private DepartmentData departData;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		// 接收传过来的data
		String strData = JsonUtils.getStr(jsonData, "data");

		// A JSONException from parsing "data" or "dep" is only printed, which leaves the boards
		// empty and departData null.
		try {
			JSONObject jData = new JSONObject(strData);
			//科室获得
			String dep = JsonUtils.getStr(jData, "dep");
			// A department supplied by the caller is shown directly, with no network call.
			if (dep != null) {
		    	departData = new DepartmentData(new JSONObject(dep));
				//温馨提示
				vs.sickness_detail_remind_display.setDisplayContent(departData.getReminder());
				//医院地址
				vs.sickness_detail_address_display.setDisplayContent(departData.getAddress());
				//科室名称
				vs.sickness_detail_department_display.setDisplayContent(departData.getName());
			} else {
				// 没有科室数据时向服务端请求科室详情
				String url = UrlConfig.getRequestUrl(mThis, 1556, jData);
				// The response is built into departData for booking, but the boards read the raw
				// "reminder", "name" and "address" keys of the same JSON.
				CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity ret) {
						JSONObject jsonObj = ret.getResponse();
						if (ret.isSuccessResult()) {
					    	departData = new DepartmentData(jsonObj);
							// 温馨提示
							String strRemind = JsonUtils.getStr(jsonObj, "reminder");
							String strDep = JsonUtils.getStr(jsonObj, "name");
							//医院地址
							String strAddress = JsonUtils.getStr(jsonObj, "address");
							
							vs.sickness_detail_remind_display.setDisplayContent(strRemind);
							vs.sickness_detail_address_display.setDisplayContent(strAddress);
							vs.sickness_detail_department_display.setDisplayContent(strDep);
						} else {
							// A server-side failure shows the server's own "msg" text; departData
							// stays null.
							MessageUtils.showMessage(mThis, JsonUtils.getStr(jsonObj, "msg"));
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity ret) {
						MessageUtils.showMessage(mThis, GuidingPatientDepDetailActivity.this.getResources().getString(R.string.request_fail));
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void click(View v) {
		if (v == vs.btn_hospitalregister) {
			//点击跳转到挂号页
			request();
		}
	}

	/** 跳转到医院挂号处 */
	private void request() {
		
		// Reached when the data failed to parse or the request has not yet succeeded.
		if (departData == null) {
			MessageUtils.showMessage(this, "暂无该科室");
		} else {
			// Copies ID into deptId when it is missing, so the JSON passed on always carries a
			// deptId.
			if (departData.getDeptId()==null) {
				departData.setDeptId(departData.getID());
				
			}
			
			JSONObject tmp = departData.toJson();
			// 根据版本配置参数选择挂号页面
			int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");
			
			// Modes 1 and 3 open the department schedule with this screen's module type, and mode
			// 2 opens the expert list with module type 2. Any other value does nothing.
			if ((doctorMode == 1)||(doctorMode == 3)) {
				// 普通科室预约
				openActivity(makeStyle(DepartmentSchedule.class, mModuleType, "预约挂号", "back", "返回", null, null), tmp.toString());
			} else if (doctorMode == 2) {
				// 专家分时段
				openActivity(makeStyle(RegExpertListActivity.class, 2, "预约挂号", "back", "返回", null, null), tmp.toString());
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the visibility set in renderContentView is replaced each time
		// the screen comes back to the front.
		getWindow().getDecorView().setSystemUiVisibility(8);
		super.onResume();
	}
	
}
