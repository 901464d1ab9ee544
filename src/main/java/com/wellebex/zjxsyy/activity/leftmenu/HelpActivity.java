/*
 * Loads the hospital's help page into a WebView. renderContentView builds the URL from the
 * configured scheme, host, port and hospital id. A debug check can replace these with values
 * stored by the app or with the debug config entries. It then syncs cookies for that URL, loads it
 * with JavaScript enabled, and shows a cancellable wait dialog that the WebViewClient dismisses
 * when a page finishes.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助页
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_feedetail)
public class HelpActivity extends HsBaseActivity {
      
      private ProgressDialog progress;   //进度条
      
      @InjectView
      private WebView fee_webview; //帮助内容
      
      @Override
      public void renderContentView(Bundle savedInstanceState, JSONObject savedThis){
            String hid = Ioc.getIoc().getConfigValue("hospital_id");
         String ip = Ioc.getIoc().getConfigValue("server_ip");
         String port = Ioc.getIoc().getConfigValue("server_port");
         // In the debug case, stored host, port and hospital JSON wins, and when nothing is stored
         // the *_debug config keys are used. Stored text that fails to parse is only printed and
         // the release values stay; http_type is never overridden.
         if (AppConfig.checkBrowser(mThis, "com.wellebex.hundsundebug")) {
            String str = AppConfig.getHostAndPort(mThis);
            try {
               if (!str.isEmpty()) {
                  JSONObject getStr = new JSONObject(str);
                  ip = JsonUtils.getStr(getStr, "setHost");
                  port = JsonUtils.getStr(getStr, "setPort");
                  hid = JsonUtils.getStr(getStr, "setHosId");
               } else {
                  hid = Ioc.getIoc().getConfigValue("hospital_id");
                  ip = Ioc.getIoc().getConfigValue("server_ip_debug");
                  port = Ioc.getIoc().getConfigValue("server_port_debug");
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         String http_type = Ioc.getIoc().getConfigValue("http_type");
         String url = http_type + "://" + ip + ":" + port + "/" + hid + "/help.html";
         // Cookies are synced for this exact URL before loading, so the page request carries them.
         AppConfig.synCookies(mThis, url);
            fee_webview.getSettings().setJavaScriptEnabled(true);         
            fee_webview.loadUrl(url);
            progress = ProgressDialog.show(mThis, "", "请稍候...");
            progress.setCancelable(true);
            fee_webview.setWebViewClient(new WebViewClient() {
              // Returning true after loadUrl keeps every followed link inside this same WebView.
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                    public void onPageFinished(WebView view, String url) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
            });
      }
}
