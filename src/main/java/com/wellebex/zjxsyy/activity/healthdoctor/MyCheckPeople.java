/*
 * Shows a web page in an embedded WebView. renderContentView enables JavaScript, reads the "url"
 * string from the bundle it is given, and loads it. PatientList starts this screen with that key
 * set to a row's zwbRptHisUrl value.
 */
package com.wellebex.zjxsyy.activity.healthdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.mycheckpeople)
public class MyCheckPeople extends HsBaseActivity {
    WebView wv_history;
    String url;
    @Override
    public void renderContentView(Bundle bundle, JSONObject entity) {
        wv_history = (WebView) findViewById(R.id.wv_history);
        wv_history.getSettings().setJavaScriptEnabled(true);

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        String url = bundle.getString("url");
    Log.d("url2",url);
        wv_history.loadUrl(url);
        wv_history.setWebViewClient(new WebViewClient() {

            // Loading the link into the same view and returning true keeps every followed link
            // inside this WebView rather than passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }
}
