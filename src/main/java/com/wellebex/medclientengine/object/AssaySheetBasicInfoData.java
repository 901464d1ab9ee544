/*
 * Holds one label/value pair for a lab sheet's basic information, read from JSON.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 化验单基本信息
 */
public class AssaySheetBasicInfoData implements Serializable {

	private static final long serialVersionUID = 4558059303315208606L;
	
	private String mLabel;
	private String mValue;
	
	public AssaySheetBasicInfoData(JSONObject json) {
		mLabel = JsonUtils.getStr(json, "label");
		mValue = JsonUtils.getStr(json, "value");
	}

	public String getLabel() {
		// A colon is appended for display, so a label "Name" is returned as "Name:"; a null label
		// gives "null:".
		return mLabel + ":";
	}

	public String getValue() {
		return mValue;
	}

}
