/*
 * Shows a registration order. The response is reduced by CommonManager.parseToData and wrapped in
 * a RegisterData whose fields fill the labelled text views. The screen has no payment action.
 */
package com.wellebex.zjxsyy.activity.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 支付信息：显示挂号订单（在线支付未开通）
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_pay)
public class PayActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	class Views {
		private TextView pay_dep_name;			// 科室
		private TextView pay_doc_name;			// 医生
		private TextView pay_patient_name;		// 就诊人
		private TextView pay_time;				// 就诊时间
		private TextView pay_cost;				// 费用
	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject response) {
		// The same data object feeds both RegisterData and the direct "cost" lookup below.
		JSONObject data = CommonManager.parseToData(response);
		RegisterData registerData = new RegisterData(data);
		vs.pay_dep_name.setText("科室：" + registerData.getDepName());
		vs.pay_doc_name.setText("医生：" + registerData.getDrName());
		vs.pay_patient_name.setText("就诊人：" + registerData.getName());
		// The date and time are joined with a single space.
		vs.pay_time.setText("就诊时间：" + registerData.getDate() + " " + registerData.getTime());
		// 预约成功后传来的费用在外层，预约详情传来的在expect里
		String cost = JsonUtils.getStr(data, "cost");
		// A non-empty outer cost takes priority; an empty or missing one falls back to
		// RegisterData's cost.
		vs.pay_cost.setText("费用：￥" + (CommonUtils.isEmptyString(cost) ? registerData.getCost() : cost));
	}
}
