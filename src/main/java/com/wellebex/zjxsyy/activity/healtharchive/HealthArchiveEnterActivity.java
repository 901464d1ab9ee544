/*
 * Collects a patient's name, card number and ID number and opens HealthArchiveDetailActivity to
 * show the matching health archive. On start it reads patient_mode and, for a signed-in user,
 * refills the fields from the last saved query. Tapping the name field makes the user sign in if
 * needed, then opens one of two patient pickers chosen by patient_mode; onActivityResult copies
 * the picked patient back into the fields using the same mode. The query button saves the entered
 * values for next time and passes them on as "n", "c" and "ic", the keys the detail screen puts
 * into its URL.
 */
package com.wellebex.zjxsyy.activity.healtharchive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.activity.patient.PatientListReturnActivity;
import com.wellebex.zjxsyy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valihealtharchive)
public class HealthArchiveEnterActivity extends HsBaseActivity {
    private int healthArchiveType = 1;
    @InjectAll
    Views vs;
    /**
     * Stays -1 until renderContentView reads the version parameter; only 1 and 2 lead anywhere,
     * and click and onActivityResult both rely on it, so the returned object is cast to the type
     * that the opened picker sends.
     */
    private int patient_mode = -1;

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button health_archive_button;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView health_archive_name;
        private ClearEditText health_archive_card;
        private ClearEditText health_archive_id_card;
    }

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
        patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");
        String str = AppConfig.getLastArchivePatient(this);
        try {
            // Prefills only for a signed-in user with a non-empty saved string, read with the keys
            // "name", "card" and "idNum"; a parse failure is logged and leaves the fields empty.
            if (UserManager.isSignin(mThis) && !str.isEmpty()) {
                JSONObject jsonObject = new JSONObject(str);
                vs.health_archive_name.setText(JsonUtils.getStr(jsonObject, "name"));
                vs.health_archive_card.setText(JsonUtils.getStr(jsonObject, "card"));
                vs.health_archive_id_card.setText(JsonUtils.getStr(jsonObject, "idNum"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void click(View v) {
        if (v == vs.health_archive_name) {
            // A user who is not signed in is sent to sign-in and the tap ends there without
            // opening a picker.
            if (!UserManager.isSignin(this)) {
                CommonManager.gotoSignin(this);
                return;
            }
            // Any mode other than 1 or 2 makes the tap do nothing further.
            if (patient_mode == 1) {
                // Request code 1000 is the only one onActivityResult handles.
                openActivityForResult(1000, makeStyle(PatientListReturnActivity.class, 20, "就诊人信息列表", "back", "返回", null, "新增"), null);
            } else if (patient_mode == 2) {
                openActivityForResult(1000,
                        makeStyle(ManagerPatientListForSearchActivity.class, 20,
                                "就诊人信息列表", "back", "返回", null, "新增"), null);
            }

        }

        if (v == vs.health_archive_button) {
            // Name and card number are required; the ID number may be empty and is still saved and
            // sent.
            if (!vs.health_archive_name.getText().toString().isEmpty() && !vs.health_archive_card.getText().toString().isEmpty()) {
                // Saved before leaving so renderContentView can refill the form the next time a
                // signed-in user opens it.
                AppConfig.setLastArchivePatient(this, vs.health_archive_name.getText().toString(), vs.health_archive_card.getText().toString(),
                        vs.health_archive_id_card.getText().toString());
                JSONObject json = new JSONObject();
                // These keys match what HealthArchiveDetailActivity reads for its URL query: "n"
                // is the name, "c" the card number and "ic" the ID number.
                JsonUtils.put(json, "n", vs.health_archive_name.getText().toString());
                JsonUtils.put(json, "c", vs.health_archive_card.getText().toString());
                JsonUtils.put(json, "ic", vs.health_archive_id_card.getText().toString());
                openActivity(makeStyle(HealthArchiveDetailActivity.class, 17, "查询结果", "back", "返回", null, null), json.toString());
            } else {
                MessageUtils.showMessage(mThis, "相关信息不能为空！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled pickers and results without data are ignored.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    if (patient_mode == 1) {
                        // From PatientData, getID fills the ID-number field and getCard fills the
                        // card field.
                        PatientData p = (PatientData) data.getSerializableExtra("data");
                        vs.health_archive_name.setText(p.getName());
                        vs.health_archive_id_card.setText(p.getID());
                        vs.health_archive_card.setText(p.getCard());
                    } else if (patient_mode == 2) {
                        // From PatientDataNew, getCardNo fills the ID-number field and
                        // getHosPatCardNo fills the card field.
                        PatientDataNew p = (PatientDataNew) data.getSerializableExtra("data");
                        vs.health_archive_name.setText(p.getPatientName());
                        vs.health_archive_id_card.setText(p.getCardNo());
                        vs.health_archive_card.setText(p.getHosPatCardNo());
                    }
                }
            }
        }
    }
}
