/*
 * Shows one of a patient's bound hospital cards as read-only fields and offers two actions on it.
 * renderContentView builds patientData from the nested "patient" string, builds cardData from the
 * unwrapped data itself, fills and locks the card fields, and decides whether the verify button
 * appears. click either passes the card and its phone number to
 * ManagerPatientCardAuthenticateActivity and closes this screen, or asks for confirmation and
 * sends an unbind request. Both actions read the cardData and patientData set during rendering, so
 * rendering must run first.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.wellebex.medclientengine.object.CardData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、未审核状态，可以做解除绑定和补充认证的操作
 * 2、审核通过状态，可以做解除绑定的操作
 */
@InjectLayer(value = R.layout.activity_manager_patient_card_add, parent = R.id.layout_main)
public class ManagerPatientCardMidifyActivity extends HsBaseActivity {

    /**
     * Static handle on the most recently rendered instance; it is assigned in renderContentView,
     * so it stays null until a screen of this type has rendered.
     */
    public static ManagerPatientCardMidifyActivity instance = null;
    /**
     * Layout views bound by the injection framework; only the two buttons forward taps, and both
     * go to click.
     */
    class Views {

        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button patient_card_verify;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button patient_card_delete;

        private Spinner card_type;
        private EditText card_type_label;

        private TextView manager_patient_add_notice;
    }

    @InjectAll
    Views vs;

    private CardData cardData;
    private PatientDataNew patientData;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject json) {
        instance = this;

        // The incoming json is unwrapped first, and both the patient string and the card fields
        // are read from the unwrapped object.
        json = CommonManager.parseToData(json);
        String patientJson = JsonUtils.getStr(json, "patient");

        // The patient arrives as a JSON string rather than a nested object, so it is parsed a
        // second time; a malformed string is only logged and not rethrown.
        try {
            JSONObject patientJsonObj = new JSONObject(patientJson);
            patientData = new PatientDataNew(patientJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        cardData = new CardData(json);

        vs.manager_patient_add_notice.setText(this.getResources().getString(R.string.phone_verify_notice));

        //仅在未审核通过时显示认证按钮
        if (cardData.getPsvFlag() == null ||
                "".equals(cardData.getPsvFlag()) ||
                "Y".equals(cardData.getPsvFlag())) {
            // The button is hidden when psvFlag is null, empty or "Y". Any other value, for
            // example "N", leaves it visible.
            vs.patient_card_verify.setVisibility(View.GONE);
        } else {
            vs.patient_card_verify.setVisibility(View.VISIBLE);
        }

        vs.patient_card_delete.setVisibility(View.VISIBLE);

        // Card type and number are display-only here, so both inputs are disabled.
        vs.card_type.setEnabled(false);
        vs.card_type_label.setEnabled(false);

        // The spinner gets a one-element array holding only this card's name, so it cannot offer
        // any other choice.
        String[] bankArray = new String[]{cardData.getCardName()};
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.grid_item, bankArray);
        vs.card_type.setAdapter(mAdapter);

        vs.card_type_label.setText(cardData.getHosPatCardNo());
    }

    private void click(View v) {
        if (v == vs.patient_card_verify) {
            // Copies the card to JSON, adds the phone number, and wraps the result under "obj" as
            // the authentication screen's parameter string.
            JSONObject cd = cardData.toJson();
            JsonUtils.put(cd, "phoneNo", cardData.getPhoneNo());

            JSONObject param = new JSONObject();
            JsonUtils.put(param, "obj", cd);
            openActivity(makeStyle(ManagerPatientCardAuthenticateActivity.class,
                            mModuleType,
                            patientData.getPatientName() + "的账号认证",
                            "back",
                            "返回",
                            null,
                            "取消"),
                    param.toString());

            // Finishing removes this screen from the back stack, so leaving the authentication
            // screen does not return here.
            finish();
        } else if (v == vs.patient_card_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("删除绑定账号?");
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0,
                                            int arg1) {
                            JSONObject json = new JSONObject();
                            // Unbinding is keyed by the patient id and the card type, sent as a
                            // GET with request id 551.
                            JsonUtils.put(json, "patId", patientData.getPatId());
                            JsonUtils.put(json, "cardType", cardData.getHosPatCardType());

                            String url = UrlConfig.getRequestUrl(mThis, 551, json);
                            CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
                                @InjectHttpOk
                                private void success(ResponseEntity entity) {
                                    if (entity.isSuccessResult()) {
                                        MessageUtils.showMessage(mThis, "删除成功");
                                        finish();
                                    } else {
                                        // If the server rejects the request, its "msg" text is
                                        // shown and the screen stays open.
                                        MessageUtils.showMessage(mThis, JsonUtils.getStr(entity.getResponse(), "msg"));
                                    }
                                }

                                @InjectHttpErr
                                private void fail(ResponseEntity entity) {
                                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                                }
                            });
                        }
                    });
            // Cancel only closes the dialog; nothing is sent.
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
