/*
 * Shows a phone-number sign-in form with a picture captcha. It pre-fills the saved account,
 * requests a captcha image on each resume, checks the input locally and then calls
 * UserManager.patientSignin, returning result 1 and closing on success. The register entry opens
 * UserVerifyActivity. The find-password text first asks the server through checkUserVerify and the
 * private listener interface whether reset is supported. onActivityResult hands results to the
 * Tencent SDK instance when UserManager returns one.
 */
package com.wellebex.zjxsyy.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.image.Utils;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.android.pc.utilsplus.NetworkUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;
import com.tencent.tauth.Tencent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录
 *
 * @see HsBaseActivity
 */
@InjectLayer(value = R.layout.activity_user_signin, parent = R.id.layout_main)
public class UserSigninActivity extends HsBaseActivity {

    @InjectAll
    Views vs;

    /**
     * 页面控件
     */
    class Views {
        @InjectBinder(listeners = {OnClick.class}, method = "click") //注入页面button
        private Button user_signin_signin_button;
        @InjectBinder(listeners = {OnClick.class}, method = "click") //注入页面button
        private LinearLayout user_signin_signup_layout;
        /**
         * This text has no InjectBinder; its listener is attached in renderContentView instead.
         */
        private TextView user_signin_find_text;
        private ClearEditText user_signin_account_edit;
        private ClearEditText user_signin_password_edit;
        private ClearEditText user_idencode_edit;
        /**
         * The ImageView both shows the captcha bitmap and acts as the refresh button for it.
         */
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private ImageView user_idencode_button;
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {
        // Pre-fills only when a saved account exists, so an empty or null value leaves the field
        // as the layout defines it.
        String strAccount = UserManager.getUserAccount(this);
        if (!CommonUtils.isEmptyString(strAccount)) {
            vs.user_signin_account_edit.setText(strAccount);
        }
        //设置变灰色
        vs.user_signin_find_text.setTextColor(getResources().getColor(R.color.gray_text));
        // Tapping the find-password text goes through findPassword, which opens the reset screen
        // only after the server confirms support.
        vs.user_signin_find_text.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                findPassword();
            }
        });

    }

    /**
     * 每次resume都请求验证码图片
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in renderContentView means each return to this screen asks for
        // a new captcha image.
        this.getIdenCode();
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.user_signin_signin_button: //手机号登录
                userSignin();
                break;
            case R.id.user_signin_signup_layout: //用户注册
                // Registration starts with phone verification, and this screen is closed so Back
                // does not return to it.
                openActivity(makeStyle(UserVerifyActivity.class, mModuleType, "注册", "back", "返回", null, null), null);
                finish();
                break;
            case R.id.user_idencode_button: //刷新验证码图片
                // isFastDoubleClick skips rapid repeated taps so they do not queue several image
                // requests.
                if(!ToolUtils.isFastDoubleClick())
                    getIdenCode();
                break;
            default:
                break;
        }
    }

    /**
     * 请求登录验证码对应的图片
     */
    private void getIdenCode() {
        // When offline, only a message is shown and the image button keeps its current state.
        if (!NetworkUtils.checkConnected(this)) {
            MessageUtils.showMessage(mThis, "网络连接失败!");
        } else {
            // Taps are blocked while the request is pending, and both callbacks below turn clicks
            // back on.
            vs.user_idencode_button.setClickable(false);
            JSONObject param = new JSONObject();
            JsonUtils.put(param, "busType", "loginImage");
            // The busType "loginImage" matches the type later passed to patientSignin with the
            // typed code.
            String reqUrl = UrlConfig.getRequestUrl(this, 577, param);
            CloudUtils.ajaxGetRequest(this, reqUrl, null, new BinaryHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    vs.user_idencode_button.setClickable(true);
                    // The raw response bytes are decoded into the bitmap shown on the button.
                    Bitmap bitmap = Utils.Bytes2Bimap(binaryData);
                    vs.user_idencode_button.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    vs.user_idencode_button.setClickable(true);
                    // On failure the old image stays in place and UserManager.anonymSignin is
                    // called.
                    UserManager.anonymSignin(mThis, false, null);
                }
            });
        }
    }

    /**
     * 登录方法
     */
    private void userSignin() {
        // Account and password are taken untrimmed while the captcha is trimmed, so spaces count
        // toward the 6–16 password length.
        String strAccount = vs.user_signin_account_edit.getText().toString();
        String strPassword = vs.user_signin_password_edit.getText().toString();
        String strPicCode = vs.user_idencode_edit.getText().toString().trim();

        if (CommonUtils.isEmptyString(strAccount)) {
            //判断用户账号是否为空
            MessageUtils.showMessage(this, "请输入用户账号！");
            vs.user_signin_account_edit.requestFocus();
        } else if (CommonUtils.isEmptyString(strPassword)) {
            //判断用户密码是否输入框为空
            MessageUtils.showMessage(this, "请输入用户密码！");
            vs.user_signin_password_edit.requestFocus();
        } else if (strPassword.length() < 6 || strPassword.length() > 16) {
            /**
             * 密码必须是6-16位
             */
            MessageUtils.showMessage(mThis, "请输入6-16位密码!");
            vs.user_signin_password_edit.requestFocus();
        } else if(CommonUtils.isEmptyString(strPicCode)) {
            MessageUtils.showMessage(this, "请输入验证码！");
            vs.user_idencode_edit.requestFocus();
        } else if(CommonManager.isMobileNo(strAccount)) {
            //当账号为手机号的情况下才能进入下一步
            //登录操作
            UserManager.patientSignin(this, false, true, strAccount, strPassword, strPicCode, "loginImage", new JsonResultHandler() {
                @Override
                protected void onSuccess(int statusCode, JSONObject response) {
                    // Result code 1 tells the caller that sign-in succeeded.
                    setResult(1);
                    finish();
                }
            });
        } else {
            MessageUtils.showMessage(mThis, "请先输入您正确的手机号码");
        }
    }

    /**
     * 检查用户验证
     *
     * @param listen 监听接口
     */
    private void checkUserVerify(final IUserVerifyListener listen) {
        // The request code 512 is sent with no parameters. Status 1 reports true and 0 reports
        // false, while any other status calls neither callback. A non-success result calls
        // onFailure, an HTTP error only shows a message, and an exception while building the
        // request calls onFailure.
        try {
            String reqUrl = UrlConfig.getRequestUrl(mThis, 512, new JSONObject());
            CloudUtils.sendGetRequest(reqUrl, true, mThis, new JsonResultHandler() {

                // The response is handled through the methods annotated @InjectHttpOk and
                // @InjectHttpErr rather than by overriding the handler.
                @InjectHttpOk
                private void success(ResponseEntity r) {
                    if (r.isSuccessResult()) {
                        JSONObject jsonObject = r.getResponse();
                        int nStatus = JsonUtils.getInt(jsonObject, "status");
                        if (0 == nStatus) {
                            /**
                             * 不支持
                             */
                            listen.onSuccess(false);
                        } else if (1 == nStatus) {
                            /**
                             * 支持
                             */
                            listen.onSuccess(true);
                        }
                    } else {
                        listen.onFailure();
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    // The listener is not called here, so findPassword shows nothing beyond this
                    // request-failed message.
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listen.onFailure();
        }
    }

    /**
     * 找回密码
     */
    private void findPassword() {
        // Reset opens only when the server reports support; both the unsupported and failure cases
        // show the same message.
        checkUserVerify(new IUserVerifyListener() {
            @Override
            public void onSuccess(boolean bSuccess) {
                if (bSuccess) {
                    // 跳转到密码重置界面
                    openActivity(makeStyle(UserFindActivity.class, mModuleType, "密码重置", "back", "返回", null, null), null);
                    // This screen is closed after opening the reset screen, matching the
                    // registration path.
                    finish();
                } else {
                    MessageUtils.showMessage(mThis, "密码重置暂不可用！");
                }
            }

            @Override
            public void onFailure() {
                MessageUtils.showMessage(mThis, "密码重置暂不可用！");
            }
        });
    }

    /**
     * 用户验证
     */
    private interface IUserVerifyListener {

        /**
         * 成功
         *
         * @param bSuccess 是否支持密码重置
         */
        void onSuccess(boolean bSuccess);

        /**
         * 失败
         */
        void onFailure();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so a Tencent SDK flow started from this screen receives them;
        // nothing is forwarded when no instance is returned.
        Tencent mTencent = UserManager.getTencent(getApplicationContext());
        if(null != mTencent)
            mTencent.onActivityResult(requestCode, resultCode, data);
    }
}
