/*
 * Patient picker: tapping a patient returns it to the caller as the "data" extra with RESULT_OK
 * and closes, and long-press deletion is turned off.
 */
package com.wellebex.zjxsyy.activity.patient;

import android.app.Activity;

import com.wellebex.medclientengine.object.PatientData;

public class PatientListReturnActivity extends PatientListActivity {

	@Override
	public void toTargetActivity(PatientData data, int position) {
		setResult(Activity.RESULT_OK, getIntent().putExtra("data", data));
		finish();
	}

	@Override
	public void setListViewLongClick() {
		vs.patient_name_list.setLongClickable(false);
	}

}
