/*
 * Patient picker: a tap returns the chosen patient to the caller as the "data" extra, and
 * long-press delete is switched off.
 */
package com.wellebex.zjxsyy.activity.patientnew;

import com.wellebex.medclientengine.object.PatientDataNew;

/**
 * 就诊人列表，选择就就诊人后返回
 *
 */
public class PatientListReturnActivity extends PatientListActivity {

    @Override
    public void toTargetActivity(PatientDataNew data, int position) {

        setResult(RESULT_OK,getIntent().putExtra("data",data));
        finish();
    }

    @Override
    public void setListViewLongClick() {
        vs.patient_name_list.setLongClickable(false);
    }

}
