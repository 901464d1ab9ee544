/*
 * Shows an order's number and amount and starts payment for it. renderContentView reads orderId,
 * aoId and amount from the parsed params and wires the two payment checkboxes so that only one
 * stays checked. click requires a choice first. For the bank option, it posts request 4099 with
 * the order id and bank code CMB. On a successful reply, the wapPayUrl is opened with a VIEW
 * intent and this screen finishes; on a failed one, the server's msg is shown.
 */
package com.wellebex.zjxsyy.activity.selfpayment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * @desc:自助缴费支付界面
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_self_payment_goto_pay)
public class SelfPaymentGotoPayActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;
		
	class Views {
		private TextView self_pay_goto_pay_no;
		private TextView self_pay_goto_pay_money;
		private CheckBox self_pay_type_zhifubao;
		private CheckBox self_pay_type_zhaoshang;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button self_pay_goto_pay_btn;
	}
	
	/**
	 * Sent to the server as oId, while aoId is the number shown to the user.
	 */
	private String orderId;
	private String aoId;
	/**
	 * Shown with a ￥ prefix through float-to-string conversion, so 12.5 shows "￥12.5" and 12 shows
	 * "￥12.0".
	 */
	private float amount;
	
	@Override
	public void renderContentView(Bundle savedInstanceState, final JSONObject params) {
		JSONObject object = CommonManager.parseToData(params);
		orderId = JsonUtils.getStr(object, "orderId");
		aoId = JsonUtils.getStr(object, "aoId");
		amount = JsonUtils.getFloat(object, "amount");
		
		vs.self_pay_goto_pay_no.setText(aoId);
		vs.self_pay_goto_pay_money.setText("￥" + amount);
		
		// When checking one box finds the other checked too, it unchecks the other; that uncheck
		// fires the other listener, which sees only one box checked and stops, so the two
		// listeners do not loop.
		vs.self_pay_type_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(vs.self_pay_type_zhifubao.isChecked() && vs.self_pay_type_zhaoshang.isChecked())
					vs.self_pay_type_zhaoshang.setChecked(false);
			}
		});
		
		vs.self_pay_type_zhaoshang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(vs.self_pay_type_zhaoshang.isChecked() && vs.self_pay_type_zhifubao.isChecked())
					vs.self_pay_type_zhifubao.setChecked(false);
			}
		});
	}
	
	/**
	 * 点击事件
	 */
	private void click(View v){
		// Reached through the binder on the pay button, whose method attribute names this method.
		if(v == vs.self_pay_goto_pay_btn){
			if(!vs.self_pay_type_zhaoshang.isChecked() && !vs.self_pay_type_zhifubao.isChecked()){
				MessageUtils.showMessage(mThis, "请选择支付方式");
			} else if(vs.self_pay_type_zhaoshang.isChecked() && !vs.self_pay_type_zhifubao.isChecked()){
				//到招行支付
				JSONObject json = new JSONObject();
				// The bank branch sends oId together with bankCode CMB, and request code 4099 is
				// passed to UrlConfig.getRequestUrl to build the address.
				JsonUtils.put(json, "oId", orderId);
				JsonUtils.put(json, "bankCode", "CMB");
				String url = UrlConfig.getRequestUrl(mThis, 4099, json);
				CloudUtils.sendPostRequest(url, true, mThis, new JsonResultHandler() {
					
					// Request failures show the generic request_fail string.
					@InjectHttpErr
					private void fail(ResponseEntity re){
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}
					
					@InjectHttpOk
					private void success(ResponseEntity re){
						JSONObject json = re.getResponse();
						// A reply that is not a success result shows its msg field instead of
						// opening a page.
						if(re.isSuccessResult()){
							String wapPayUrl = JsonUtils.getStr(json, "wapPayUrl");
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(wapPayUrl);
							intent.setData(content_url);
							startActivity(intent);
							// Finishing after launching the browser removes this screen from the
							// back stack, so returning goes to the screen before it.
							finish();
						}else{
							MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
						}
					}
				});
				
			} else if(vs.self_pay_type_zhifubao.isChecked()){
				
			} else if(vs.self_pay_type_zhaoshang.isChecked()){
				
			}
		}
	}
}
