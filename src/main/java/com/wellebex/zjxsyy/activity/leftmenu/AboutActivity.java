/*
 * Shows the about screen: renderContentView writes the app version into the version label, and a
 * fast repeated tap on the app icon switches logging on through LogUtils.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.LogUtils;

import org.json.JSONObject;

/**
 * 关于
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_about)
public class AboutActivity extends HsBaseActivity {

    class Views {
        public TextView about_app_version;  //应用版本号
        @InjectBinder(listeners = OnClick.class, method = "click")
        public ImageView about_app_icon; //应用图标
    }

    @InjectAll
    Views vs;

    public void click(View v) {
        // 快速连击图标时打开日志
        if (ToolUtils.isFastDoubleClick()) {
            // Logging stays on once enabled, because nothing in this screen turns it back off.
            LogUtils.enableLog(true);
        }
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject savedThis) {
        // The label shows the fixed prefix followed by whatever AppConfig returns for this
        // activity.
        vs.about_app_version.setText("Android版 v" + AppConfig.getAppVersion(mThis));
    }
}
