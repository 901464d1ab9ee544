/*
 * Second step of adding a patient: the user picks a hospital card type and enters a card number to
 * bind to the patient passed from the previous screen. On start the screen loads the card types
 * from the server into a spinner. Submitting posts the patient's patId, the card number and the
 * selected type. For types whose needPsvFlag is "Y", the server response is forwarded to
 * ManagerPatientCardAuthenticateActivity for verification; otherwise the binding finishes here.
 * cardList is shared by the load callback and the submit handler, so until it loads, submit only
 * shows a failure message.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.CardTypeData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 绑定就诊卡
 *
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_manager_patient_card_add)
public class ManagerPatientCardAddActivity extends HsBaseActivity {
    @InjectAll
    Views                vs;

    /**
     * Replaced in renderContentView by the patient parsed from the incoming JSON; only its patId
     * and name are read afterwards.
     */
    private PatientDataNew     patientData = new PatientDataNew();

    /**
     * Card types returned by request 546, in the same order as the spinner entries.
     */
    private List<CardTypeData> cardList    = new ArrayList<CardTypeData>();

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject data) {
        // 取数据
        JSONObject obj = CommonManager.parseToData(data);
        patientData = new PatientDataNew(obj);

        // 拉卡类型
        String url = UrlConfig.getRequestUrl(mThis, 546, new JSONObject());
        // If the card-type request fails, the screen closes, because no card can be bound without
        // a type.
        CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

            @InjectHttpErr
            private void fail(ResponseEntity r) {
                MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

                finish();

            }

            @InjectHttpOk
            private void success(ResponseEntity r) {
                JSONObject data = r.getResponse();
                if (r.isSuccessResult()) {
                    cardList = CardTypeData.parseToList(data);
                    // With no types the screen closes. With exactly one type, the spinner is
                    // locked to that entry and a different notice text is shown.
                    if (cardList.size() == 0) {
                        finish();
                    } else if (cardList.size() == 1) {
                        vs.card_type.setEnabled(false);
                        vs.manager_patient_add_notice.setText(getResources().getString(R.string.manager_patient_one_card_add_notice));
                    } else {
                        vs.manager_patient_add_notice.setText(getResources().getString(R.string.manager_patient_card_add_notice));
                    }

                    // Labels are the card names in list order, so spinner position i always stands
                    // for cardList.get(i).
                    String[] str = new String[cardList.size()];
                    for (int i = 0; i < cardList.size(); i++) {
                        str[i] = cardList.get(i).getCardName();

                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ManagerPatientCardAddActivity.this, R.layout.grid_item, str);
                    vs.card_type.setAdapter(adapter);

                } else {
                    MessageUtils.showMessage(mThis, JsonUtils.getStr(data, "msg"));

                }

            }
        });
    }

    @Override
    protected void clickRightButton(View view) {
        String str = vs.card_type_label.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            MessageUtils.showMessage(mThis, "请填写卡号");
            return;
        }

        // cardList stays empty until the type list has loaded successfully, so an early submit
        // only shows the failure message.
        if (cardList.size() > 0) {

            JSONObject json = new JSONObject();
            JsonUtils.put(json, "patId", patientData.getPatId());
            JsonUtils.put(json, "hosPatCardNo", str);

            int index = vs.card_type.getSelectedItemPosition();
            final CardTypeData cardData = cardList.get(index);
            JsonUtils.put(json, "hosPatCardType", cardData.getCardType());

            // Types that need verification send psvFlag "N"; other types send no psvFlag. Every
            // binding sent from here is marked as the default card.
            if ("Y".equals(cardData.getNeedPsvFlag())) {
                JsonUtils.put(json, "psvFlag", "N");
            }
            JsonUtils.put(json, "defaultCardFlag", "Y");

            String url = UrlConfig.getRequestUrl(mThis, 547, new JSONObject());
            CloudUtils.sendPostRequest(url, json, true, mThis, new JsonResultHandler() {

                @InjectHttpErr
                private void fail(ResponseEntity r) {
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

                }

                @InjectHttpOk
                private void success(ResponseEntity r) {
                    JSONObject data = r.getResponse();
                    if (r.isSuccessResult()) {

                        if ("Y".equals(cardData.getNeedPsvFlag())) {
                            // needPsvFlag == "Y" 跳到验证页面
                            String obj = JsonUtils.getStr(data, "obj");

                            // The response is forwarded only when its "obj" string parses as a
                            // JSON object, because the verification screen rebuilds its data from
                            // that string. If it does not parse, the exception is printed and this
                            // screen stays open.
                            try {
                                // 校验返回的obj是否为JSON
                                new JSONObject(obj);

                                // The title is the patient's name followed by the
                                // account-verification suffix. The whole response is passed on,
                                // not just obj.
                                String title = patientData.getPatientName() + "的账号认证";
                                openActivity(makeStyle(ManagerPatientCardAuthenticateActivity.class, mModuleType, title, "back", "返回", null, "取消"), data.toString());
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            MessageUtils.showMessage(mThis, "卡号添加成功");
                            finish();
                        }

                    } else {
                        MessageUtils.showMessage(mThis, JsonUtils.getStr(data, "msg"));

                    }

                }
            });

        } else {
            MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));

        }

    }

    class Views {
        private Spinner  card_type;
        private EditText card_type_label;
        private TextView manager_patient_add_notice;
    }
}
