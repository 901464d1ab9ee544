/*
 * Loads a patient satisfaction survey page in a WebView. renderContentView first takes the
 * hospital id, server host and port from the app's config values. It swaps in debug values when
 * AppConfig.checkBrowser reports the given package. It then builds the survey URL with the
 * signed-in user id, syncs cookies for that URL and loads it with JavaScript enabled. A cancelable
 * progress dialog covers the load, and the WebViewClient closes it when a page finishes.
 */
package com.wellebex.zjxsyy.activity.satisfaction;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_mycheckreportitem)
public class SatisfactionActivity extends HsBaseActivity {
	@InjectView
	private WebView report_webview;
	private ProgressDialog progressBar;

	@Override
	public void renderContentView(Bundle savedInstanceState, final JSONObject params) {
		String hostID = Ioc.getIoc().getConfigValue( "hospital_id");;
		String host = Ioc.getIoc().getConfigValue( "server_ip");
		String port = Ioc.getIoc().getConfigValue( "server_port");
		
		// In debug mode, a non-empty string from AppConfig.getHostAndPort is parsed as JSON with
		// setHost, setPort and setHosId keys, and an empty string falls back to the debug ip and
		// port config keys. If the string fails to parse, the exception is printed and the values
		// read above stay in use.
		if(AppConfig.checkBrowser(mThis, "com.wellebex.hundsundebug")){
			String debug = AppConfig.getHostAndPort(mThis);
			try {
				if(!debug.isEmpty()) {
					JSONObject item = new JSONObject(debug);
					host = JsonUtils.getStr(item, "setHost");
					port = JsonUtils.getStr(item, "setPort");
					hostID = JsonUtils.getStr(item, "setHosId");
				} else {
					hostID = Ioc.getIoc().getConfigValue( "hospital_id");
					host = Ioc.getIoc().getConfigValue( "server_ip_debug");
					port = Ioc.getIoc().getConfigValue( "server_port_debug");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String serverHost = CloudUtils.getServerHost(host, port) + "/";
		
		final String templeteID = Ioc.getIoc().getConfigValue("templete_id");
		// For example, hospital id 12, template 3 and user u1 give serverHost + survey path +
		// "/hospitals/12/templates/3/content.html?u=u1".
		final String url = serverHost + UrlConfig.getApiUrl(this, "survey") + "/hospitals/" + hostID + "/templates/" + templeteID + "/content.html?u=" + UserManager.getUserId(mThis);
		AppConfig.synCookies(this, url);
		
		report_webview.getSettings().setJavaScriptEnabled(true);
		report_webview.loadUrl(url);
		// The dialog is cancelable, so the user may close it before the page ends; onPageFinished
		// therefore checks isShowing before dismissing it.
		progressBar = ProgressDialog.show(this, "", "请稍候...");
		progressBar.setCancelable(true);
		report_webview.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL into the same view keeps followed links inside
			// this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});
	}

}
