/*
 * Shows a page of description HTML from the server together with a remind on/off switch, and a
 * button that opens the date screen, AntenatalActivity. loadHtml fetches request 1031, keeps the
 * content in newData, sets the switch from remind and renders the description in the WebView. The
 * button passes newData as JSON, so it works only after a successful load. Flipping the switch
 * posts lmp, expect and the switch value through 1032 and on success writes the new value into
 * newData. Coming back from AntenatalActivity with result code 1 reloads the page.
 */
package com.wellebex.zjxsyy.activity.gravida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.SwitchView;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 建档
 *
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_antenatal_start)
public class AntenatalStartActivity extends HsBaseActivity implements SwitchView.SwitchViewDelegate {
    @InjectAll
    Views vs;
    /**
     * Null until the first successful load, and replaced by every reload.
     */
    private JSONObject newData; // 保存服务器端返回结果
    
    class Views {
        public Button antenatal_button;
        public WebView antenatal_webview;
        /**
         * This activity is its delegate, so a toggle reaches onCheckedChanged.
         */
        private SwitchView antenatal_remind_switch;  // 孕妇提醒
    }
    
    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonObjectParams) {
        loadHtml();
        
        vs.antenatal_remind_switch.setToggleText("开", "关");
        vs.antenatal_remind_switch.setDelegate(this);

        vs.antenatal_button.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Taps before the first load succeeds are ignored.
                if (newData != null) {
                    goStart(newData.toString());
                }
            }
        });
    }
    
    public void goStart(String json) {
        // The JSON goes to AntenatalActivity, where the lmp, expect and remind fields of its data
        // pre-fill the form.
        openActivityForResult(0, makeStyle(AntenatalActivity.class, 7, "健康孕妈", "back", "返回", null, "完成"), json);
    }

    public void loadHtml() {
        try {
            String reqUrl = UrlConfig.getRequestUrl(mThis, 1031, new JSONObject());
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {
                @InjectHttpOk
                private void success(ResponseEntity response) {
                    if (response.isSuccessResult()) {
                        newData = response.getContent();
                        String html = JsonUtils.getStr(newData, "description");
                        
                        // 提醒开关状态
                        int remind = JsonUtils.getInt(newData, "remind");
                        // A remind of -1 leaves the switch as it is instead of setting it.
                        if (-1 != remind) {
                            vs.antenatal_remind_switch.setToggleValue(remind);
                        }

                        // The description HTML is loaded with no base URL, as UTF-8 text.
                        vs.antenatal_webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    } else {
                        Toast.makeText(mThis, response.getMessage(), Toast.LENGTH_LONG).show();
                        // A server-side rejection closes the screen, while a network failure only
                        // shows a toast and stays open.
                        finish();
                    }
                }
                @InjectHttpErr
                private void fail(ResponseEntity response) {
                    Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request closes the screen.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1, which AntenatalActivity sets after a successful save, triggers a
        // reload; the request code is not checked.
        if (1 == resultCode) {
            loadHtml();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        schRemindClick();
    }
    
    /**
     * 提醒切换
     */
    public void schRemindClick() {
        try {
            // lmp and expect are resent from the last loaded data, so a toggle changes only the
            // remind flag on the server.
            String strDate1 = JsonUtils.getStr(newData, "lmp");
            String strDate2 = JsonUtils.getStr(newData, "expect");
            int remind = vs.antenatal_remind_switch.getToggleValue();
            
            JSONObject params = new JSONObject();
            params.put("lmp", strDate1);
            params.put("expect", strDate2);
            params.put("remind", remind);
            String reqUrl = UrlConfig.getRequestUrl(mThis, 1032, new JSONObject());
            CloudUtils.sendPostRequest(reqUrl, params, false, mThis, new JsonResultHandler(){
                @InjectHttpOk
                private void success(ResponseEntity response) {
                    if (response.isSuccessResult()) {
                        // newData is updated only after the server accepts, reading the switch
                        // again at response time.
                        JsonUtils.put(newData, "remind", vs.antenatal_remind_switch.getToggleValue());
                    } else {
                        Toast.makeText(mThis, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                @InjectHttpErr
                private void fail(ResponseEntity response) {
                    Toast.makeText(mThis, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
