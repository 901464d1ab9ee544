/*
 * Confirmation screen for booking a doctor's schedule slot. It renders the doctor header and the
 * slot's date and shift from the incoming JSON. The user picks a patient from a list screen whose
 * type depends on "patient_mode". onActivityResult stores the choice in mPatient (mode 1) or
 * mPatientDataNew (mode 2), and onClick reads it back when the user confirms. The confirm step
 * posts the hospital id, the slot (id and date) and the patient JSON. On success it forwards the
 * response, with cost and hid added, to the payment or success screen; on failure it shows the
 * server's message.
 */
package com.wellebex.zjxsyy.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.depart.RegDoctorBaseActivity;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.activity.pay.PayActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONObject;

/**
 * 确认预约信息
 */
public class RegistrationActivity extends RegDoctorBaseActivity implements View.OnClickListener {

    private TextView datashow;
    private ScheduleData shData;


    private TextView yuyuexuzhi;

    private RelativeLayout patientSelector;
    private TextView patientText;

    /**
     * Patient used in the request body; in mode 2 it is rebuilt from mPatientDataNew on each
     * confirm.
     */
    private PatientData mPatient;
    private PatientDataNew mPatientDataNew;

    private ArrayAdapter<PatientData> patientAdapter;

    private String hospId;

    /**
     * 是否擅长
     */
    private boolean is_goodAt = false;

    // 就诊人模式
    private int patient_mode = -1;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject json) {

        // The view lookups below search the go_reg layout, so it has to be added first.
        addMainView(R.layout.go_reg);


        // 就诊人模式
        patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");

        patientSelector = (RelativeLayout) findViewById(R.id.go_reg_patient_layout);
        patientText = (TextView) findViewById(R.id.go_reg_patient);
        // The activity is the shared click handler; onClick tells the patient row apart from the
        // confirm button by view id.
        patientSelector.setOnClickListener(this);

        datashow = (TextView) findViewById(R.id.dateTime);

        yuyuexuzhi = (TextView) findViewById(R.id.yuyuexuzhi);


        yuyuexuzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                openActivity(makeStyle(HospitalRegisterIntroActivity.class, 2,
                        "预约须知", "back", "返回", null, null), null);

            }
        });

        JSONObject data = CommonManager.parseToData(json);
        // The hospital id is read from the parsed data and is later sent with the booking and
        // passed to the next screen.
        hospId = JsonUtils.getStr(data, "hid");
        JSONObject docJson = JsonUtils.getJson(data, "doc");
        if (docJson != null) {
            // is_goodAt is false here because nothing in this class sets it.
            setDoctorTitle(docJson, is_goodAt);
        }
        // Kept for onClick, which needs the slot id, date and cost after rendering.
        shData = new ScheduleData(JsonUtils.getJson(data, "schedule"));

        // Shift 1 is shown as 上午 (morning) and every other value as 下午 (afternoon), giving text
        // like "date day(上午)".
        datashow.setText(shData.getDate() + " " + shData.getDay() + "(" + (shData.getShift() == 1 ? "上午" : "下午") + ")");

    }

    @Override
    protected void clickRightButton(View btn) {
        CommonManager.gotoMain(mThis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {// 新增就诊人成功
            PatientData p = (PatientData) data.getSerializableExtra("data");
            patientAdapter.add(p);
        }

        // Request code 2 is the one the patient selector uses; the extra's class has to match the
        // current patient_mode, or the cast fails.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {// 选择就诊人成功
            if (patient_mode == 1) {
                PatientData p = (PatientData) data.getSerializableExtra("data");
                mPatient = p;
                patientText.setText(p.getName());
            } else if (patient_mode == 2) {
                PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
                mPatientDataNew = p;
                patientText.setText(p.getPatientName());
            }


        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btn_ensure_reg) {// 确认预约
            // Mode 1 only needs a chosen PatientData. Mode 2 needs a chosen PatientDataNew, which
            // is copied into a new PatientData so that the request body has the same shape in both
            // modes.
            if (patient_mode == 1) {
                if (mPatient == null) {
                    MessageUtils.showMessage(this, "请选择就诊人");
                    return;
                }
            }
            else if (patient_mode == 2) {
                if (mPatientDataNew == null) {
                    MessageUtils.showMessage(this, "请选择就诊人");
                    return;
                }
                mPatient = new PatientData();
                mPatient.setCard(mPatientDataNew.getHosPatCardNo());
                // Integer.valueOf parses the card type string; it runs before the try block, so a
                // NumberFormatException here is not handled by the catch below.
                mPatient.setCardType(Integer.valueOf(mPatientDataNew.getHosPatCardType()));
                mPatient.setId(mPatientDataNew.getPatId());
                mPatient.setID(mPatientDataNew.getCardNo());
                mPatient.setName(mPatientDataNew.getPatientName());
                mPatient.setPhone(mPatientDataNew.getPhoneNo());
                mPatient.setSex(mPatientDataNew.getSex());
            }


            try {

                // params stays empty; the booking data travels in jsonObject as the POST body.
                JSONObject params = new JSONObject();

                JSONObject jsonObject = new JSONObject();
                JSONObject expectJson = new JSONObject();

                // The slot is identified to the server by its schedule id plus its date.
                expectJson.put("id", shData.getID());
                expectJson.put("date", shData.getDate());

                jsonObject.put("hid", hospId);
                jsonObject.put("expect", expectJson);
                jsonObject.put("patient", mPatient.toJson());


                String url = UrlConfig.getRequestUrl(mThis, 1024, params);

                CloudUtils.sendPostRequest(url, jsonObject, true, mThis, new JsonResultHandler() {

                    @InjectHttpOk
                    protected void onsuccess(ResponseEntity responseEntity) {
                        JSONObject json = responseEntity.getResponse();
                        // cost is added to the response before the success check, so the next
                        // screen can read it from the passed JSON.
                        JsonUtils.put(json, "cost", shData.getCost());

                        if (responseEntity.isSuccessResult()) {

                            // The same hid is added in both branches; only the target screen
                            // differs, PayActivity when payment is enabled and RegSuccessActivity
                            // otherwise.
                            boolean isPay = AppConfig.isPayEnabled(mThis);

                            if (isPay) {
                                JsonUtils.put(json, "hid", hospId);
                                openActivity(makeStyle(PayActivity.class, 0, "预约成功", "back", "返回", null, null), json.toString());
                            } else {
                                JsonUtils.put(json, "hid", hospId);
                                openActivity(makeStyle(RegSuccessActivity.class, 0, "预约成功", "back", "返回", null, null), json.toString());
                            }


                        } else {
                            MessageUtils.showMessage(mThis, JsonUtils.getStr(json, "msg"));
                        }


                    }

                    @InjectHttpErr
                    protected void onfail(ResponseEntity responseEntity) {

                        // Falls back to the generic 预约失败！ text when the error response has no
                        // "msg".
                        String str = JsonUtils.getStr(responseEntity.getResponse(), "msg");
                        MessageUtils.showMessage(mThis, str == null ? "预约失败！" : str);
                    }

                });
            } catch (Exception e) {
                // Covers JSONException from building the body and any exception thrown while
                // sending; the user sees the generic failure text.
                e.printStackTrace();
                MessageUtils.showMessage(mThis, "预约失败！");
            }
        } else if (viewId == R.id.go_reg_patient_layout) {// 选择就诊人

            if (patient_mode == 1) {
                // Both modes start the selector with request code 2, so onActivityResult handles
                // the choice; only the list screen, and so the returned object type, differs.
                openActivityForResult(2, makeStyle(PatientListReturnActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), null);
            } else if (patient_mode == 2) {
                openActivityForResult(2, makeStyle(ManagerPatientListForSearchActivity.class, 2, "就诊人信息列表", "back", "返回", null, "新增"), null);
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
