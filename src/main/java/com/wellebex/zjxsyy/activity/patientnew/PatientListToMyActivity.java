/*
 * A tap opens the patient detail screen with request code 2, so its edits and deletions return
 * through onActivityResult. Long-press delete is kept on.
 */
package com.wellebex.zjxsyy.activity.patientnew;

import com.wellebex.medclientengine.object.PatientDataNew;
import com.bribera.JsonUtils;

import org.json.JSONObject;

public class PatientListToMyActivity extends PatientListActivity {
    @Override
    public void toTargetActivity(final PatientDataNew data, int position) {
            JSONObject mPost = data.toJson();
            // The row index goes along with the patient. The delete branch of onActivityResult
            // reads a "position" extra from the result.
            JsonUtils.put(mPost,"position",position);
            openActivityForResult(2,makeStyle(PatientDetailActivity.class, mModuleType, "就诊人信息", "back", "返回", null, "保存"),mPost.toString());
    }


    @Override
    public void setListViewLongClick() {
        vs.patient_name_list.setLongClickable(true);

    }

}
