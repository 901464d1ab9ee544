/*
 * A BaseActivity2 screen whose initView and fillData are both empty.
 */
package com.wellebex.zjxsyy.activity.register;

import com.wellebex.zjxsyy.base.BaseActivity2;

import org.json.JSONObject;

public class RegDoctorListActivity extends BaseActivity2{

	@Override
	protected void initView() {
	}

	@Override
	protected void fillData(JSONObject data) {
	}

}
