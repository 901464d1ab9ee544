/*
 * Holds one lab-sheet result line (name, unit, range, value, status), read from JSON. The unit and
 * range getters add fixed captions for display, while the other getters return the stored text
 * unchanged.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AssaySheetDetailInfoData implements Serializable {

	private static final long serialVersionUID = 5042655102989686163L;
	
	private String mItemName;
	private String mItemUnit;
	private String mItemRange;
	private String mItemValue;
	private String mItemStatus;
	
	public AssaySheetDetailInfoData(JSONObject json) {
		mItemName = JsonUtils.getStr(json, "name");
		mItemUnit = JsonUtils.getStr(json, "unit");
		mItemRange = JsonUtils.getStr(json, "range");
		mItemValue = JsonUtils.getStr(json, "value");
		mItemStatus = JsonUtils.getStr(json, "status");
	}

	public String getItemName() {
		return mItemName;
	}

	public String getItemUnit() {
		// Returns captioned text, not the raw unit; with unit "mg" the result is the caption
		// followed by "mg".
		return "单位：" + mItemUnit;
	}

	public String getItemRange() {
		// Prefixes the reference-range caption, including a trailing space, to the stored range.
		return "参考范围： " + mItemRange;
	}

	public String getItemValue() {
		return mItemValue;
	}

	public String getItemStatus() {
		return mItemStatus;
	}
	
}
