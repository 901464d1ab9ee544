/*
 * Shows a saved patient's details with the name and identity number locked and only the phone
 * number editable, and supports two actions. renderContentView builds patientData from the
 * unwrapped incoming data and fills the fields. clickRightButton submits a copy of that patient
 * carrying the new phone number and, on success, returns it to the caller as the "data" extra.
 * click asks for confirmation, then deletes the patient and closes both the card list screen and
 * this one.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_manager_patient_add, parent = R.id.layout_main)
public class ManagerPatientDetailActivity extends HsBaseActivity {

    /**
     * Layout views bound by the injection framework; only delete_patient forwards taps, and they
     * go to click.
     */
    class Views {
        private TextView manager_patient_add_notice;
        private EditText p_name;
        private EditText p_id;
        private EditText p_phone;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button delete_patient;
    }

    @InjectAll
    Views vs;
    /**
     * Starts as an empty object, so the field is not null before renderContentView replaces it.
     */
    private PatientDataNew patientData = new PatientDataNew();


    @Override
    public void renderContentView(Bundle savedInstanceState,
                                  JSONObject json) {
        json =CommonManager.parseToData(json);
        patientData = new PatientDataNew(json);
        // Name and identity number cannot be changed here; p_phone stays enabled as the only
        // editable field.
        vs.p_name.setEnabled(false);
        vs.p_id.setEnabled(false);
        vs.delete_patient.setVisibility(View.VISIBLE);
        vs.manager_patient_add_notice.setText(this.getResources().getString(R.string.manager_patient_modify_notice));

        vs.p_name.setText(patientData.getPatientName());
        vs.p_id.setText(patientData.getCardNo());
        vs.p_phone.setText(patientData.getPhoneNo());
    }


    /**
     * The right title button submits the phone change. The text is trimmed before the emptiness
     * check, so a field holding only spaces is rejected with a prompt, and " 123 " is sent as
     * "123".
     */
    @Override
    protected void clickRightButton(View v) {
        //提交修改
        if (TextUtils.isEmpty(vs.p_phone.getText().toString().trim())) {
            MessageUtils.showMessage(mThis, "请输入手机号码");
        } else {
            // A fresh object is built instead of editing patientData. It copies id, name, card
            // number and sex unchanged and takes only the phone from the field, and it is final
            // because the success callback returns it.
            final PatientDataNew patient = new PatientDataNew();
            patient.setPatId(patientData.getPatId());
            patient.setPatientName(patientData.getPatientName());
            patient.setCardNo(patientData.getCardNo());
            patient.setPhoneNo(vs.p_phone.getText().toString().trim());
            patient.setSex(patientData.getSex());

            // POST with request id 535. The patient JSON travels in the body, so an empty
            // parameter object is passed for the URL.
            String url = UrlConfig.getRequestUrl(mThis, 535, new JSONObject());
            CloudUtils.sendPostRequest(url, patient.toJson(), true, mThis, new JsonResultHandler() {
                @InjectHttpOk
                private void success(ResponseEntity entity) {
                    JSONObject resultObj = entity.getResponse();
                    if (entity.isSuccessResult()) {
                        // The caller receives the edited patient under "data" with RESULT_OK; when
                        // the server rejects the change, no result is set.
                        setResult(RESULT_OK, getIntent().putExtra("data",patient));
                        finish();
                    } else {
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(resultObj, "msg"));
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity entity) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });
        }
    }

    private void click(View v) {
        if (v == vs.delete_patient) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mThis);
            builder.setMessage("是否要删除就诊人:" + patientData.getPatientName() + "信息？");
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Deletion is keyed only by the patient id, sent as a DELETE with
                            // request id 1030.
                            JSONObject jsonObject = new JSONObject();
                            JsonUtils.put(jsonObject, "id", patientData.getPatId());
                            String reqUrl = UrlConfig.getRequestUrl(mThis, 1030, jsonObject);
                            CloudUtils.sendDeleteRequest(reqUrl, true, mThis, new JsonResultHandler() {

                                @InjectHttpOk
                                private void success(ResponseEntity entity) {
                                    if (entity.isSuccessResult()) {
                                        //先关闭卡列表
                                        ManagerPatientCardListActivity.instance.finish();
                                        // The card list screen is closed as well as this one, so
                                        // the user lands on whatever lay beneath both.
                                        ManagerPatientDetailActivity.this.finish();
                                    } else {
                                        // A rejected delete shows the server message and keeps
                                        // this screen open.
                                        MessageUtils.showMessage(mThis, entity.getMessage());
                                    }
                                }

                                @InjectHttpErr
                                private void fail(ResponseEntity entity) {
                                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                                }
                            });
                        }
                    });
            // Cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();

        }
    }
}
