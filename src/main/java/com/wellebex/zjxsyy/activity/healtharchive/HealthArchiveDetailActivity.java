/*
 * Loads a health-archive result page into a WebView. renderContentView takes the server host, port
 * and hospital id from configuration, replaces them with saved or debug values when checkBrowser
 * is true for the debug package name, and builds a content.html URL carrying the "c", "n" and "ic"
 * values from the incoming data. A cancelable progress dialog is shown while loading and is closed
 * by the WebViewClient once a page finishes.
 */
package com.wellebex.zjxsyy.activity.healtharchive;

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
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_feedetail)
public class HealthArchiveDetailActivity extends HsBaseActivity {
    @InjectView
    private WebView fee_webview;
    /**
     * Shared between renderContentView, which shows it, and the WebViewClient, which dismisses it.
     */
    private ProgressDialog progressBar;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
        JSONObject data = CommonManager.parseToData(jsonData);

        String hid = Ioc.getIoc().getConfigValue("hospital_id");
        String ip = Ioc.getIoc().getConfigValue("server_ip");
        String port = Ioc.getIoc().getConfigValue("server_port");

        // The release values read above are replaced only when this check is true.
        if (AppConfig.checkBrowser(mThis, "com.wellebex.hundsundebug")) {
            // 获取设置的ip和端口号
            String str = AppConfig.getHostAndPort(mThis);
            try {
                // A saved, non-empty host string takes priority over the debug config entries; if
                // it fails to parse, the JSONException is logged and the release values read above
                // stay in use.
                if (!str.isEmpty()) {
                    JSONObject jsonHost = new JSONObject(str);
                    ip = JsonUtils.getStr(jsonHost, "setHost");
                    port = JsonUtils.getStr(jsonHost, "setPort");
                    hid = JsonUtils.getStr(jsonHost, "setHosId");
                } else {// 获取配置ip和端口
                    hid = Ioc.getIoc().getConfigValue("hospital_id");
                    ip = Ioc.getIoc().getConfigValue("server_ip_debug");
                    port = Ioc.getIoc().getConfigValue("server_port_debug");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String base = CloudUtils.getServerHost(ip, port) + "/";
        // Example: with hid "12" and data {"c":"A","n":"B","ic":"C"}, the URL ends in
        // /hospitals/12/health/content.html?c=A&n=B&ic=C after the base host and the "health" API
        // path.
        String url = base + UrlConfig.getApiUrl(this, "health") + "/hospitals/" + hid + "/health/content.html?c="
                + JsonUtils.getStr(data, "c") + "&n=" + JsonUtils.getStr(data, "n") + "&ic=" + JsonUtils.getStr(data, "ic");
        AppConfig.synCookies(this, url);
        fee_webview.getSettings().setJavaScriptEnabled(true);
        fee_webview.loadUrl(url);
        progressBar = ProgressDialog.show(this, "", "请稍候...");
        progressBar.setCancelable(true);

        fee_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this same WebView and returns true, so navigation
                // stays on this screen instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every page, including followed links, so this check
                // stops a later page from dismissing a dialog that is already closed.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
    }
}
