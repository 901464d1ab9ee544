/*
 * Confirmation screen for a department-level booking. It shows the department name, the fee, the
 * slot's date and shift, and a notice line whose 《预约须知》 part opens the booking rules. The user
 * chooses a patient through a list screen selected by "patient_mode". onActivityResult stores that
 * choice in mPatient or mPatientDataNew, and onClick reads it when building the booking request. A
 * successful booking forwards the response, with cost and hid added, to the payment or success
 * screen; otherwise the server's message is shown.
 */
package com.wellebex.zjxsyy.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientengine.object.ScheduleData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.activity.pay.PayActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 确认预约信息（科室预约）
 */
@InjectLayer(R.layout.go_reg_dept)
public class RegistrationDeptActivity extends HsBaseActivity implements View.OnClickListener {

    private TextView depText;
    private TextView costText;
    private TextView datashow;
    private ScheduleData shData;

    private TextView yuyuexuzhi;

    private RelativeLayout patientSelector;
    private TextView patientText;

    /**
     * Holds the patient sent in the request; in mode 2 onClick replaces it with a copy built from
     * mPatientDataNew.
     */
    private PatientData mPatient;
    private PatientDataNew mPatientDataNew;
    private ArrayAdapter<PatientData> patientAdapter;
    private String hospId;

    // 就诊人模式
    private int patient_mode = -1;

    @Override
    public void renderContentView(Bundle bundle, JSONObject json) {

        depText = (TextView) findViewById(R.id.go_reg_dep_name);
        costText = (TextView) findViewById(R.id.go_reg_dep_cost);
        // 就诊人模式
        patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");

        patientSelector = (RelativeLayout) findViewById(R.id.go_reg_patient_layout);
        patientText = (TextView) findViewById(R.id.go_reg_patient);
        // The activity handles clicks itself and routes them in onClick by view id.
        patientSelector.setOnClickListener(this);
        
        datashow = (TextView) findViewById(R.id.dateTime);

        yuyuexuzhi = (TextView) findViewById(R.id.go_reg_dep_notice);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        yuyuexuzhi.setMovementMethod(LinkMovementMethod.getInstance());
        String txt = "挂号前请仔细阅读《预约须知》";
        SpannableString ss = new SpannableString(txt);
        // indexOf('《') is 8, so the translucent black colour (alpha 0x55) covers "挂号前请仔细阅读" (chars
        // 0–7), and the clickable span covers "《预约须知》" (8 to the end, 14).
        ss.setSpan(new ForegroundColorSpan(0x55000000), 0, txt.indexOf('《'), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                openActivity(makeStyle(HospitalRegisterIntroActivity.class, 0, "预约须知", "back", "返回", null, null), null);

            }
        }, txt.indexOf('《'), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yuyuexuzhi.setText(ss);

        // All fields below come from the parsed data object, not from the raw json.
        JSONObject deptJson = CommonManager.parseToData(json);
        hospId = JsonUtils.getStr(deptJson, "hid");
        shData = new ScheduleData(JsonUtils.getJson(deptJson, "schedule"));

        depText.setText(JsonUtils.getStr(deptJson, "deptName"));

        // A cost of 0 takes the else branch and shows the no-fee text instead of an amount.
        float costNum = shData.getCost();
        if (0 != costNum && !"".equals(costNum) && 0 != costNum) {
            // Replaces the first run of digits in the layout's placeholder text with the formatted
            // fee; a cost of 12.5 becomes "￥12.50".
            Pattern p = Pattern.compile("\\d+");
            DecimalFormat d = new DecimalFormat("0.00");
            Double moneyD = Double.valueOf(costNum);
            String money = "￥" + d.format(moneyD);
            Matcher matcher = p.matcher(costText.getText().toString());
            String src = matcher.replaceFirst(money);

            // 设置部分文字颜色
            SpannableString stroke = new SpannableString(src);
            // start comes from indexOf(money), so the placeholder must contain a digit run for the
            // replacement, and therefore the amount, to be found.
            int start = src.indexOf(money);
            // Despite its name, this is the amount's length; the spans cover start to
            // start+length, so only "￥12.50" is styled.
            int end = money.length();
            // The amount is drawn red and at 1.2 times the surrounding text size.
            stroke.setSpan(new ForegroundColorSpan(Color.RED), start, start + end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 字体大小
            stroke.setSpan(new RelativeSizeSpan(1.2f), start, start + end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            costText.setText(stroke);
        } else {

            costText.setText("暂无挂号费信息");
        }

        // Shift 1 is shown as 上午 (morning) and any other value as 下午 (afternoon).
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

        // Request code 2 comes from the patient selector; the returned extra must be PatientData
        // in mode 1 and PatientDataNew in mode 2, or the cast fails.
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
            // Each mode checks its own selection. In mode 2 the selection is then copied field by
            // field into a PatientData, so the request always carries mPatient.toJson().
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
                // The card type string is parsed here, before the try block, so a non-numeric
                // value throws outside its catch.
                mPatient.setCardType(Integer.valueOf(mPatientDataNew.getHosPatCardType()));
                mPatient.setId(mPatientDataNew.getPatId());
                mPatient.setID(mPatientDataNew.getCardNo());
                mPatient.setName(mPatientDataNew.getPatientName());
                mPatient.setPhone(mPatientDataNew.getPhoneNo());
                mPatient.setSex(mPatientDataNew.getSex());
            }
            
            try {

                // Left empty; the slot and patient data are sent as the POST body in jsonObject.
                JSONObject params = new JSONObject();

                JSONObject jsonObject = new JSONObject();
                JSONObject expectJson = new JSONObject();

                // The schedule id and date together identify the requested slot.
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

                        if (responseEntity.isSuccessResult()) {
                            // Here cost is added only on a successful result, right before the
                            // response is passed on as the next screen's JSON.
                            JsonUtils.put(json, "cost", shData.getCost());
                            boolean isPay = AppConfig.isPayEnabled(mThis);
                            // Both targets get the hospital id; payment being enabled decides
                            // between PayActivity and RegSuccessActivity.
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
                        // Uses the server's "msg" when present and 预约失败！ otherwise.
                        String str = JsonUtils.getStr(responseEntity.getResponse(), "msg");
                        MessageUtils.showMessage(mThis, str == null ? "预约失败！" : str);
                    }

                });
            } catch (Exception e) {
                // Any exception while building or sending the request ends with the generic
                // failure message.
                e.printStackTrace();
                MessageUtils.showMessage(mThis, "预约失败！");
            }
        } else if (viewId == R.id.go_reg_patient_layout) {// 选择就诊人
            
        	// The selector screen depends on patient_mode, but both start with request code 2,
        	// which onActivityResult handles.
        	if (patient_mode == 1) {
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
