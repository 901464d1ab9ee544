/*
 * Final step of binding a hospital card when verification is needed: it sends a code to the
 * patient's phone and then submits that code with the card details. The details come from the
 * "obj" string inside the JSON passed by ManagerPatientCardAddActivity. They are kept in data,
 * which both the code request and the verification request read. Both buttons route to click,
 * which tells them apart by identity. After a code is sent, a 60-second countdown disables the
 * send button and shows the seconds left.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 绑定就诊卡第二步 拉到数据 则有需要验证的步骤
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_manager_patient_card_authenticate)
public class ManagerPatientCardAuthenticateActivity extends HsBaseActivity {
    @InjectAll
    Views          vs;

    /**
     * If the incoming obj string is not valid JSON, this stays an empty object, and both later
     * requests are built from it as it stands.
     */
    private JSONObject data = new JSONObject();

    // 发验证码
    // 定时器60秒
    private TimeCount timeCount;

    public ManagerPatientCardAuthenticateActivity() {

        // Uses 60000 ms in total with 1000 ms ticks. It is created once with the activity and
        // started after each successful code request.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject d) {
        // 取数据
        String str = JsonUtils.getStr(CommonManager.parseToData(d), "obj");

        try {
            data = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The phone shown is the one stored in data; the user does not type it.
        vs.phoneno.setText(JsonUtils.getStr(data, "phoneNo"));

    }

    private void click(View v) {
        if (v == vs.get_code) {
            String _phone = vs.phoneno.getText().toString().trim();

            // An empty phone means the record holds none, so no code is requested.
            if (TextUtils.isEmpty(_phone)) {
                MessageUtils.showMessage(mThis, "请到医院服务台完善个人建档手机信息后再做医院账号绑定认证。");
                return;
            }
            JSONObject json = new JSONObject();
            // Request 548 is a GET with these values as URL parameters. The phone comes from data,
            // not from the displayed text.
            JsonUtils.put(json, "phoneNo", JsonUtils.getStr(data, "phoneNo"));
            JsonUtils.put(json, "patId", JsonUtils.getStr(data, "patId"));
            String url = UrlConfig.getRequestUrl(mThis, 548, json);

            CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

                }

                @InjectHttpOk
                private void success(ResponseEntity r) {
                    JSONObject data = r.getResponse();
                    if (r.isSuccessResult()) {

                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button enabled for another try.
                        timeCount.start();

                    } else {
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(data, "msg"));

                    }

                }
            });

        }

        if (v == vs.goto_authenticate) {
            String str = vs.code_num.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                MessageUtils.showMessage(mThis, "请输入验证码");

            } else {
                // The card fields are copied unchanged from data, and the code the user typed is
                // added as vcode.
                JSONObject json = new JSONObject();
                JsonUtils.put(json, "patId", JsonUtils.getStr(data, "patId"));
                JsonUtils.put(json, "hosPatCardType", JsonUtils.getStr(data, "hosPatCardType"));
                JsonUtils.put(json, "hosPatCardNo", JsonUtils.getStr(data, "hosPatCardNo"));
                JsonUtils.put(json, "defaultCardFlag", JsonUtils.getStr(data, "defaultCardFlag"));
                JsonUtils.put(json, "phoneNo", JsonUtils.getStr(data, "phoneNo"));
                JsonUtils.put(json, "vcode", vs.code_num.getText().toString().trim());
                String url = UrlConfig.getRequestUrl(mThis, 549, new JSONObject());
                CloudUtils.sendPostRequest(url, json, true, mThis, new JsonResultHandler() {

                    @InjectHttpErr
                    private void fail(ResponseEntity r) {
                        MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

                    }

                    @InjectHttpOk
                    private void success(ResponseEntity r) {
                        JSONObject data = r.getResponse();
                        if (r.isSuccessResult()) {
                            MessageUtils.showMessage(mThis, "认证成功");
                            finish();
                        } else {
                            MessageUtils.showMessage(mThis, JsonUtils.getStr(data, "msg"));

                        }

                    }
                });

            }
        }
    }

    @Override
    protected void clickRightButton(View view) {
        finish();
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            vs.get_code.setEnabled(true);
            vs.get_code.setText(getResources().getString(R.string.user_verify_getcode));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button disabled and shows the whole seconds left. Integer
            // division means 45300 ms left reads "再次获取(45)".
            vs.get_code.setEnabled(false);
            vs.get_code.setText("再次获取(" + millisUntilFinished / 1000 + ")");
        }

    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button    get_code;
        private ClearEditText code_num;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button    goto_authenticate;
        private TextView phoneno;
    }
}
