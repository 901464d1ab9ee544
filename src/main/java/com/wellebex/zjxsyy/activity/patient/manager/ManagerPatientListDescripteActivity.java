/*
 * Patient list variant that, when a patient is tapped, opens PatientDescActivity with the patient
 * under "patEntity" and the department data under "depEntity". It then finishes itself, so going
 * back from the description screen skips this list.
 */
package com.wellebex.zjxsyy.activity.patient.manager;

import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.zjxsyy.activity.diagnew.PatientDescActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择就诊人后跳转到诊前自述界面
 */
public class ManagerPatientListDescripteActivity extends ManagerPatientListActivity {

    @Override
    public void toTargetActivity(PatientDataNew patientData, int position, JSONObject depEntity) {
        JSONObject json = new JSONObject();
        try {
            json.put("patEntity", patientData.toJson());
            json.put("depEntity", depEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openActivity(makeStyle(PatientDescActivity.class, getModuleType(), "诊前自述", "back", "返回", null, null), json.toString());
        finish();
    }
}
