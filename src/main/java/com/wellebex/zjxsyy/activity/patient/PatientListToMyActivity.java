/*
 * Patient management list: tapping a row opens the detail screen with request code 2, passing the
 * record's JSON plus its list position so edits or a delete can be applied back to that row.
 */
package com.wellebex.zjxsyy.activity.patient;

import com.wellebex.medclientengine.object.PatientData;
import com.bribera.JsonUtils;

import org.json.JSONObject;

public class PatientListToMyActivity extends PatientListActivity {

	@Override
	public void toTargetActivity(PatientData data, int position) {
		JSONObject json = data.toJson();
		JsonUtils.put(json, "position", position);
		openActivityForResult(
				2,
				makeStyle(PatientDetailActivity.class, mModuleType, "就诊人信息",
						"back", "返回", null, "保存"), json.toString());

	}

	@Override
	public void setListViewLongClick() {
		vs.patient_name_list.setLongClickable(true);
	}

}
