/*
 * Screen for editing the server address, port and hospital ID. The fields are prefilled from
 * AppConfig and saved back on submit when none are empty, after which the screen closes.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import org.json.JSONObject;

/**
 * 设置服务器
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_set_host)
public class SetHostActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	class Views {
		private EditText set_host_ip;			// 服务器地址
		private EditText set_host_port;			// 端口
		private EditText set_host_hosid;		// 医院ID
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button set_host_submit;			// 保存
	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonObjectParams) {
		// 当前的服务器
		vs.set_host_ip.setText(AppConfig.getHost(mThis));
		// The fields show the stored values as they are.
		vs.set_host_port.setText(AppConfig.getPort(mThis));
		vs.set_host_hosid.setText(AppConfig.getHospitalID(mThis));
	}

	public void click(View v) {
		if (v == vs.set_host_submit) {
			String host = vs.set_host_ip.getText().toString().trim();
			String port = vs.set_host_port.getText().toString().trim();
			String hosId = vs.set_host_hosid.getText().toString().trim();
			// The check uses the trimmed values; any empty field blocks saving and keeps the
			// screen open.
			if (host.isEmpty() || port.isEmpty() || hosId.isEmpty()) {
				MessageUtils.showMessage(mThis, "请填写服务器地址、端口和医院ID！");
			} else {
				// All three values are saved in one call, with the last argument passed as 0.
				AppConfig.setHostAndPort(mThis, host, port, hosId, 0);
				MessageUtils.showMessage(mThis, "服务器设置成功！");
				// The screen closes only after a successful save.
				finish();
			}
		}
	}
}
