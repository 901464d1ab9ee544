/*
 * Registers a user with nickname, password and confirmation, taking the phone either from the JSON
 * passed in by the verification screen or from a visible input field. After local checks it calls
 * UserManager.userSignup, then on success signs in straight away with the account and password
 * read back from UserManager, returning result 1 and closing.
 */
package com.wellebex.zjxsyy.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 注册
 *
 * @see HsBaseActivity
 */
@InjectLayer(value = R.layout.activity_user_signup, parent = R.id.layout_main)
public class UserSignupActivity extends HsBaseActivity {

    /**
     * 输入框
     */
    class Views {
        public ClearEditText user_signup_nickname_edit; //昵称
        public ClearEditText user_signup_phone_edit; //手机号
        public ClearEditText user_signup_password_edit; //密码
        public ClearEditText user_signup_confirm_edit; //确认密码
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        public Button user_signup_signup_button; //注册button
    }

    @InjectAll
    Views vs;

    /**
     * The phone number passed from the previous screen; null or empty means the user must type it.
     */
    private String strPhone = null;

    public void click(View v) {
        switch (v.getId()) {
            case R.id.user_signup_signup_button: //注册button
                userSignup();
                break;
            default:
                break;
        }
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {
        // Expects the "data" entry to hold a JSON string such as {"phone":"..."}. If parsing
        // throws, strPhone stays null and the phone field keeps its layout visibility.
        try {
            //解析返回的数据
            String strData = JsonUtils.getStr(data, "data");
            //如果是短信验证注册，不需要设置手机号
            strPhone = JsonUtils.getStr(new JSONObject(strData), "phone");

            // With a phone already supplied, the field is hidden so the verified number cannot be
            // edited.
            if (strPhone != null && strPhone.length() > 0) {
                //手机号不为空，就不需要填写
                vs.user_signup_phone_edit.setVisibility(View.GONE);
            } else {
                //手机号为空，需要用户输入手机号
                vs.user_signup_phone_edit.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册操作
     */
    private void userSignup() {
        // All inputs are trimmed, so "  abc " and "abc" count as the same password for the match
        // check.
        String strNickname = vs.user_signup_nickname_edit.getText().toString().trim();
        String strPassword = vs.user_signup_password_edit.getText().toString().trim();
        String strConfirm = vs.user_signup_confirm_edit.getText().toString().trim();

        // The checks run in order, and the first failure shows its message and focuses a field. A
        // mismatch focuses the password field, not the confirmation.
        if (CommonUtils.isEmptyString(strNickname)) {
            //验证昵称是否为空，会判断字符串的长度
            MessageUtils.showMessage(this, "请填写您的昵称！");
            vs.user_signup_nickname_edit.requestFocus();
        } else if (CommonUtils.isEmptyString(strPassword)) {
            //判断密码是否为空
            MessageUtils.showMessage(this, "密码不能为空！");
            vs.user_signup_password_edit.requestFocus();
        } else if (CommonUtils.isEmptyString(strConfirm)) {
            //判断确认密码是否为空，会判断字符串的长度
            MessageUtils.showMessage(this, "确认密码不能为空！");
            vs.user_signup_confirm_edit.requestFocus();
        } else if (!strPassword.equals(strConfirm)) {
            //密码和确认密码必须相等
            MessageUtils.showMessage(this, "两次输入的密码不一致！");
            vs.user_signup_password_edit.requestFocus();
        } else {
            // The phone passed in wins; the typed field is read only when none was supplied.
            String phone = strPhone;
            if (phone == null || phone.length() == 0) {
                phone = vs.user_signup_phone_edit.getText().toString().trim();
                if (CommonUtils.isEmptyString(phone)) {
                    //如果手机号不存在，用户就需要填写
                    MessageUtils.showMessage(this, "请填写您的手机号码！");
                    vs.user_signup_phone_edit.requestFocus();
                    // Returning here skips the mobile-number check and the request.
                    return;
                }
            }
            // A number supplied by the previous screen is also checked against the mobile format.
            if(CommonManager.isMobileNo(phone)) { //判断手机号正则表达式，判断是否正确
                //调用用户注册接口
                UserManager.userSignup(this, strNickname, phone, strPassword, new JsonResultHandler() {
                    @Override
                    protected void onSuccess(int statusCode, JSONObject response) {
                        // Sign-in reads its credentials from UserManager rather than from these
                        // fields, and passes empty captcha and type values.
                        UserManager.patientSignin(
                                UserSignupActivity.this, false, true,
                                UserManager.getUserAccount(mThis), UserManager.getPassword(mThis), "",
                                "", new JsonResultHandler() {
                                    @Override
                                    protected void onSuccess(int statusCode, JSONObject response) {
                                        // Result 1 is set only after both registration and sign-in
                                        // succeed.
                                        setResult(1);
                                        finish();
                                    }
                                });
                    }
                });
            } else {
                MessageUtils.showMessage(mThis, "请先输入您正确的手机号码");
            }
        }
    }
}
