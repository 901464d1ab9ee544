/*
 * Patient list variant whose tap opens ManagerPatientCardListActivity with the patient's JSON plus
 * its list "position". The department argument is not used, and unlike the description variant
 * this list stays open underneath.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import com.wellebex.medclientengine.object.PatientDataNew;
import com.bribera.JsonUtils;

import org.json.JSONObject;

public class ManagerPatientListDetailActivity extends ManagerPatientListActivity {

    @Override
    public void toTargetActivity(PatientDataNew patientData,int position,JSONObject js) {
        JSONObject json = patientData.toJson();
        JsonUtils.put(json, "position", position);
        openActivity(makeStyle(ManagerPatientCardListActivity.class,
                        mModuleType,
                        "就诊人详情",
                        "back",
                        "返回",
                        null,
                        null),
                json.toString());
    }
}
