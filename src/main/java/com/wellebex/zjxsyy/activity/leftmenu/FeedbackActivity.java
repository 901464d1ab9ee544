/*
 * Collects user feedback and posts it to the server. renderContentView prefills the contact field
 * with the account of a signed-in user. The submit button calls click, which rejects empty text,
 * builds a JSON body from the two text fields and the two checkboxes, and sends it as a POST. The
 * injected handler methods then show the server's message or a generic failure text, and the
 * screen closes only on success.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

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
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.UserManager;

import org.json.JSONObject;

/**
 * 意见反馈
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_feedback)
public class FeedbackActivity extends HsBaseActivity {

    class Views {
        public CheckBox feedback_to_wellebex_check;  //是否转发给平台方
        public CheckBox feedback_to_hospital_check; //是否转发给医院
        public EditText feedback_email_edit;        //邮箱,电话
        public EditText feedback_content_edit;      //反馈内容

        @InjectBinder(listeners = OnClick.class, method = "click")
        public Button feedback_submit_button;       //提交反馈
    }

    @InjectAll
    Views vs;

    /**
     * Any exception while building or sending the request, including a JSONException from put, is
     * only printed, so the user sees no message in that case.
     */
    public void click(View v) {
        try {
            String strContent = vs.feedback_content_edit.getText().toString().trim();
            String strEmail = vs.feedback_email_edit.getText().toString().trim();
            // Both inputs are trimmed first, so content made only of spaces counts as empty and
            // takes the else branch; an empty email is still sent.
            if(strContent != null && strContent.length() > 0) {
                JSONObject submitParam = new JSONObject();
                submitParam.put("content", strContent);
                submitParam.put("email", strEmail);
                // The checkboxes go out as integers 1 or 0, not booleans; for example, hospital
                // checked and platform unchecked gives tohospital=1 and tocloud=0.
                submitParam.put("tohospital", vs.feedback_to_hospital_check.isChecked() ? 1 : 0);
                submitParam.put("tocloud", vs.feedback_to_wellebex_check.isChecked() ? 1 : 0);

                // The URL is built with an empty parameter object, so every feedback field travels
                // only in the POST body below.
                String reqUrl = UrlConfig.getRequestUrl(this, 779, new JSONObject());
                CloudUtils.sendPostRequest(reqUrl, submitParam, false, this, new JsonResultHandler() {
                    @InjectHttpOk
                    private void success(ResponseEntity re) {
                        // A reply that arrives but is not a success result keeps the screen open
                        // and shows the server's own message, so the user can edit and resubmit.
                        if (re.isSuccessResult()) {
                            MessageUtils.showMessage(mThis, "发送成功");
                            finish();
                        } else {
                            MessageUtils.showMessage(mThis, re.getMessage());
                        }
                    }

                    @InjectHttpErr
                    private void fail(ResponseEntity re) {
                        // Transport errors show a fixed string resource instead of any server
                        // text, and the screen stays open.
                        MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                    }
                });
            } else {
                MessageUtils.showMessage(this, "请填写您的意见！");
                vs.feedback_content_edit.requestFocus();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject savedThis) {
        if(UserManager.isSignin(mThis)) {
            vs.feedback_email_edit.setText(UserManager.getUserAccount(mThis));
        }
    }
}
