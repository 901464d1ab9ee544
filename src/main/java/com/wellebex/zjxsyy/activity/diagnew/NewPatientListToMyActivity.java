/*
 * Implements the list's two hooks: a patient is opened on the detail screen with request code 2,
 * and long-press stays enabled.
 */
package com.wellebex.zjxsyy.activity.diagnew;

import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.zjxsyy.activity.patient.PatientDetailActivity;

/**
 * 显示患者列表
 */
public class NewPatientListToMyActivity extends PatientListBackupActivity {

	@Override
	public void toTargetActivity(PatientData data) {
		
		// Request code 2 makes the base class's onActivityResult copy the returned card, phone and
		// sex into the list entry with the same id.
		openActivityForResult(2, makeStyle(PatientDetailActivity.class,mModuleType , "就诊人信息", "back", "返回", null, "保存"), data.toJson().toString());
	}
	
	@Override
	public void setListViewLongClick(){
		vs.patient_name_list.setLongClickable(true);
	}

	

}
