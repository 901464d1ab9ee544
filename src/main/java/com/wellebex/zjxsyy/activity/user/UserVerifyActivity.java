/*
 * Verifies a phone number by SMS code before registration. The get-code button checks that the
 * phone is present and in mobile format, requests code 513, and only on success starts a 60-second
 * countdown that disables the button. The next button checks both fields and calls checkVerifyCode
 * with request code 514. Status 1 opens UserSignupActivity with {"phone": number} and closes this
 * screen. Other outcomes show a message or toast.
 */
package com.wellebex.zjxsyy.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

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

import org.json.JSONObject;

/**
 * 手机验证功能
 *
 * @see HsBaseActivity
 */
@InjectLayer(value = R.layout.activity_user_verify, parent = R.id.layout_main)
public class UserVerifyActivity extends HsBaseActivity {

    /**
     * 输入框
     */
    class Views {
        public ClearEditText user_verify_phone_edit; //手机号
        public ClearEditText user_verify_code_edit; //验证码
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public Button user_verify_next_button; //下一步button
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public Button user_verify_getcode_button; //获取验证码button
    }

    @InjectAll
    Views vs;

    /**
     * The timer is created once with the activity; each successful code request calls start on the
     * same instance.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);//总时长60秒，间隔1秒

    public void click(View v) {

        // The phone is read once, untrimmed, for both buttons.
        String strPhone = vs.user_verify_phone_edit.getText().toString();

        switch (v.getId()) {
            case R.id.user_verify_getcode_button: //获取验证码button
                // An empty phone shows a message but, unlike the next button, does not move focus.
                if (strPhone == null || strPhone.length() == 0) {
                    //验证输入框是否为空
                    MessageUtils.showMessage(mThis, "请先输入您的手机号码");
                } else {
                    if (CommonManager.isMobileNo(strPhone)) {
                        //判断是否符合手机号正则表达式
                        getVerifyCode(strPhone);
                    } else {
                        MessageUtils.showMessage(mThis, "请先输入您正确的手机号码");
                    }
                }
                break;
            case R.id.user_verify_next_button: //下一步button
                //验证验证码是否正确
                if (strPhone == null || strPhone.length() == 0) {
                    //判断输入框是否为空
                    MessageUtils.showMessage(mThis, "请先输入您的手机号码");
                    vs.user_verify_phone_edit.requestFocus();
                } else {
                    String strCode= vs.user_verify_code_edit.getText().toString();
                    if (strCode == null || strCode.length() == 0) {
                        //判断输入框是否为空
                        MessageUtils.showMessage(mThis, "请先输入验证码");
                        vs.user_verify_code_edit.requestFocus();
                    } else {
                        //调用验证验证码接口
                        checkVerifyCode(strPhone, strCode);
                    }
                }
                // No default branch is needed, since only these two buttons are bound to click.
                break;
        }

    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {

    }

    /**
     * The countdown locks the get-code button until 60 s after a successful request.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // At the end the button is enabled again and gets its label back from the string
            // resource.
            vs.user_verify_getcode_button.setEnabled(true);
            vs.user_verify_getcode_button.setText(getResources().getString(R.string.user_verify_getcode));
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            vs.user_verify_getcode_button.setEnabled(false);
            // The label shows whole seconds by integer division. For example, 45300 ms left gives
            // 45300 / 1000 = 45, shown as "再次获取(45)".
            vs.user_verify_getcode_button.setText("再次获取("+millisUntilFinished / 1000 +")");
        }
    }

    /**
     * 验证验证码
     *
     * @param strPhone 手机号
     */
    private void checkVerifyCode(final String strPhone, String strCode) {
        try {
            // The phone and code go into the request URL parameters.
            JSONObject jsonUrl = new JSONObject();
            jsonUrl.put("phone", strPhone);
            jsonUrl.put("code", strCode);

            JSONObject jsonObject = new JSONObject();
            // The code is also sent as "v" in the separate JSON given to sendGetRequest.
            jsonObject.put("v", strCode);

            String reqUrl = UrlConfig.getRequestUrl(mThis, 514, jsonUrl);
            CloudUtils.sendGetRequest(reqUrl, jsonObject, false, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity r) {
                    if (r.isSuccessResult()) {
                        JSONObject jsonObject = r.getResponse();
                        int nStatus = JsonUtils.getInt(jsonObject, "status");
                        // Only status 1 counts as verified; 0 or any other value shows the
                        // wrong-code message.
                        if (1 == nStatus) {
                            //验证通过后
                            try {
                                JSONObject jsonData = new JSONObject();
                                // The phone is passed on so UserSignupActivity hides its phone
                                // field and uses this verified number.
                                jsonData.put("phone", strPhone);

                                openActivity(makeStyle(UserSignupActivity.class, mModuleType, "注册", "back", "返回", null, null), jsonData.toString());
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            MessageUtils.showMessage(mThis, "输入的验证码错误，请重新获取！");
                        }
                    } else {
                        // A non-success result shows the server's own message.
                        Toast.makeText(UserVerifyActivity.this, r.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    Toast.makeText(UserVerifyActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     *
     * @param strPhone 手机号
     */
    private void getVerifyCode(final String strPhone) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", strPhone);

            String reqUrl = UrlConfig.getRequestUrl(mThis, 513, jsonObject);
            CloudUtils.sendGetRequest(reqUrl, false, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity r) {
                    if (r.isSuccessResult()) {
                        //开始计时
                        timeCount.start();
                    } else {
                        Toast.makeText(UserVerifyActivity.this, r.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    // A network error shows a toast and leaves the button enabled for another try.
                    Toast.makeText(UserVerifyActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
