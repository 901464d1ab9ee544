/*
 * Confirms a completed registration and offers two exits. One button returns to the main screen;
 * the other opens RegisterDetailActivity with the launch data, titled for appointment details and
 * given a cancel label.
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.RegisterDetailActivity;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.reg_suc)
public class RegSuccessActivity extends HsBaseActivity {

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_go_main;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_reg_detail;
	}

	@InjectAll
	Views vs;

	private JSONObject data;

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject response) {
		// Kept so the detail button can forward the same parsed data to the next screen.
		data = CommonManager.parseToData(response);
	}

	private void click(View view) {
		if (view == vs.btn_go_main) {
			CommonManager.gotoMain(mThis);
		} else if (view == vs.btn_reg_detail) {
			openActivity(
					makeStyle(RegisterDetailActivity.class, 0, "预约详情",
							"back", "返回", null, "取消预约"), data.toString());
			// Finishing here means Back from the details screen skips this page; the main-screen
			// button does not finish it.
			finish();
		}
	}
}
