/*
 * Shows a department summary taken from the launch data and closes when its one button is pressed.
 * The injection framework builds the layout, binds the Views fields and routes clicks to click.
 */
package com.wellebex.zjxsyy.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.big_department_detail)
public class BigDepartmentDetailActivity extends HsBaseActivity {

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button sectin;

		private TextView sectshow;
	}

	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState,
			JSONObject response) {
		JSONObject data = CommonManager.parseToData(response);
		String dataStr = JsonUtils.getStr(data, "sectSummary");
		// Four leading spaces indent the first line of the summary like the start of a paragraph.
		vs.sectshow.setText("    "+dataStr);
	}

	private void click(View view) {
		// Any other view routed here is ignored, so only sectin closes the screen.
		if (view == vs.sectin) {
			finish();
		}
	}
}
