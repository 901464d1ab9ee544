/*
 * Shows the registration notice. Once the user ticks the agreement box and presses the button, it
 * fetches the department grouping and opens RegdepartmentList with the response. renderContentView
 * reveals the button and its layout only when the launch data's flag is "1". click checks the box,
 * then requestRegister picks the request by the dep_mode setting and passes a successful result on
 * with the current module type.
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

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
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/*
 * 预约挂号主页面
 */

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_hospitalregisterintro)
public class HospitalRegisterIntroActivity extends HsBaseActivity {

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button hospitalregister_button;
		CheckBox hospitalregister_checkbox;
		LinearLayout hospitalregister_layout;
	}

	@InjectAll
	Views vs;

	/**
	 * 获取科室分组数据
	 */
	private void requestRegister(final int module) {
		// dep_mode chooses the request code: 1 uses 770 and 2 uses 904.
		int depModule = AppConfig.versionParamInteger(this, "dep_mode");
		String url = "";
		if (depModule == 1) {
			url = UrlConfig.getRequestUrl(mThis, 770, new JSONObject());
		} else if (depModule == 2) {
			url = UrlConfig.getRequestUrl(mThis, 904, new JSONObject());
		}

		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
			@InjectHttpOk
			private void success(ResponseEntity entity) {
				final JSONObject json = entity.getResponse();
				// A response that arrives but is not a success result shows its own message and
				// does not navigate. Transport failures go to fail and show the generic
				// request-failed string.
				if (entity.isSuccessResult()) {
					openActivity(makeStyle(RegdepartmentList.class, module,
							"预约挂号", "back", "返回", null, null), json.toString());
				} else {
					MessageUtils.showMessage(mThis, entity.getMessage());
				}
			}

			@InjectHttpErr
			private void fail(ResponseEntity entity) {
				MessageUtils.showMessage(mThis,
						getResources().getString(R.string.request_fail));
			}
		});
	}

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject response) {
		JSONObject data = CommonManager.parseToData(response);
		String flag = JsonUtils.getStr(data, "flag");
		// Unless flag is exactly "1", the button and layout keep the visibility the layout gives
		// them; a missing flag behaves like any other value.
		if ("1".equals(flag)) {
			vs.hospitalregister_button.setVisibility(View.VISIBLE);
			vs.hospitalregister_layout.setVisibility(View.VISIBLE);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.hospitalregister_button:
			// If the agreement box is not ticked, no request is sent and the user is asked to read
			// and accept the notice first.
			if (vs.hospitalregister_checkbox.isChecked()) {
				requestRegister(mModuleType);
			} else {
				MessageUtils.showMessage(mThis, "请您仔细阅读预约须知，并且同意以上内容！");
			}
			break;
		default:
			break;
		}
	}
}
