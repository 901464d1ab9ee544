/*
 * Entry screen for fee queries. Tapping a row starts the card-validation screen with a freeType
 * that later screens read to choose the kind of query. All four rows share the click handler,
 * which finds the tapped row by comparing the clicked view with the injected fields.
 */
package com.wellebex.zjxsyy.activity.feequery;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_feeenter)
public class FeeEnterActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {}

	public void click(View v) {
		JSONObject json = new JSONObject();
		// freeType 3 marks an outpatient query and 4 an inpatient one. FeeListActivity and
		// FeeDetailActivity treat 1 and 3 alike and 2 and 4 alike, so this value decides which fee
		// fields and which id are used later. Both branches open FeeValiCardActivity with module
		// type 18 and differ only in title and freeType.
		if (v == vs.free_door_rela) { //门诊费用查询
			JsonUtils.put(json, "freeType", 3);
			openActivity(makeStyle(FeeValiCardActivity.class, 18, "门诊费用", "back", "返回", null, null), json.toString());
		}

		if (v == vs.free_in_hospital_rela) { //住院费用查询
			JsonUtils.put(json, "freeType", 4);
			openActivity(makeStyle(FeeValiCardActivity.class, 18, "住院费用", "back", "返回", null, null), json.toString());
		}
	
	}

	class Views {

		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout free_door_rela;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout free_in_hospital_rela;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout free_yj_door_rela;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout free_yj_in_hospital_rela;

	}
}
