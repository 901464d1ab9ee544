/*
 * Shows the fee detail page for one record by loading a server-built URL in a WebView. The payload
 * from the list screen becomes the request parameters, and cookies are synced for that URL. A
 * cancelable progress dialog stays up until a page finishes loading.
 */
package com.wellebex.zjxsyy.activity.feequery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_feedetail)
public class FeeDetailActivity extends HsBaseActivity {

	@InjectAll
	Views vs;
	private ProgressDialog progress;
	private int freeType;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject dd) {
		JSONObject data = CommonManager.parseToData(dd);
		if (data != null) {
			freeType = JsonUtils.getInt(data, "freeType");
			// freeType 1 or 3 sends t=0, and 2 or 4 sends t=1; any other value leaves t unset. The
			// whole payload, including pid and the patient fields, is used as the request
			// parameters.
			if (freeType == 1 || freeType == 3) {
				JsonUtils.put(data, "t", 0);
			} else if (freeType == 2 || freeType == 4) {
				JsonUtils.put(data, 
						"t", 1);
			}
			String url = UrlConfig.getRequestUrl(mThis, 3843,
					data);
			// Cookies are synced before loadUrl so that the first request carries them.
			AppConfig.synCookies(this, url); //设置cookie
			vs.fee_webview.getSettings().setJavaScriptEnabled(true);
			vs.fee_webview.loadUrl(url);//展示数据
			progress = ProgressDialog.show(this, "", "请稍候...");
			progress.setCancelable(true);
			vs.fee_webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The isShowing check is needed because onPageFinished can run again for later
					// pages, or after the user has already cancelled the dialog.
					if (progress.isShowing()) {
						progress.dismiss();
					}
				}
			});
		}
	}
	
	class Views {
		private WebView fee_webview;
	}

}
