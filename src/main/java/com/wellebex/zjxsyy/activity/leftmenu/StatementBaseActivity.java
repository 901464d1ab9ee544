/*
 * Shows a disclaimer in a transparent WebView: subclasses return HTML from loadStatement, and
 * renderContentView wraps it in html and body tags and loads it as UTF-8 text.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;

import org.json.JSONObject;

/**
 * 免责声明
 * **/
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_statement)
public abstract class StatementBaseActivity extends HsBaseActivity {

    /**
     * May return null, and then the WebView is left empty.
     */
    abstract public String loadStatement();

    class Views {
        public WebView webview_statement; //免责声明内容
    }

    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject savedThis) {
        vs.webview_statement.getSettings().setDefaultTextEncodingName("utf-8");
        // Color 0 is fully transparent, so the layout background shows through the page.
        vs.webview_statement.setBackgroundColor(0); //设置背景色
        String htmlData = loadStatement();
        if(htmlData != null) {
            vs.webview_statement.loadDataWithBaseURL(null, "<html><body>" + htmlData + "</body></html>", "text/html", "UTF-8", null);
        }
    }
}
