/*
 * Holds one record with an id, an insurance card number, a department, a doctor and an
 * admission-time flag. It is converted to and from JSON under the same five keys.
 * parseReportListData builds a list of these records from a response's "items" array.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToPayListData implements Serializable {
	/**
	 * 入院缴费数据
	 */
	private static final long serialVersionUID = -8083425328622893573L;
	/**
	 * Field names match the JSON keys exactly, including the underscore in "insurance_card".
	 */
	private String insurance_card;//医保卡号
	private String hosDeptName;//拟住院科室
	private String hosDoc;//住院医生
	private String inHosTimeFlag;//入院时间标志
	private String id;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInsurance_card() {
		return insurance_card;
	}

	public void setInsurance_card(String insurance_card) {
		this.insurance_card = insurance_card;
	}

	public String getHosDeptName() {
		return hosDeptName;
	}

	public void setHosDeptName(String hosDeptName) {
		this.hosDeptName = hosDeptName;
	}

	public String getHosDoc() {
		return hosDoc;
	}

	public void setHosDoc(String hosDoc) {
		this.hosDoc = hosDoc;
	}

	public String getInHosTimeFlag() {
		return inHosTimeFlag;
	}

	public void setInHosTimeFlag(String inHosTimeFlag) {
		this.inHosTimeFlag = inHosTimeFlag;
	}

	/**
	 * Leaves all five fields null so that setters can fill them.
	 */
	public ToPayListData() {

	}

	public ToPayListData(JSONObject jo) {
		insurance_card = JsonUtils.getStr(jo, "insurance_card");
		hosDeptName = JsonUtils.getStr(jo, "hosDeptName");
		hosDoc = JsonUtils.getStr(jo, "hosDoc");
		inHosTimeFlag = JsonUtils.getStr(jo, "inHosTimeFlag");
		id = JsonUtils.getStr(jo, "id");
	}

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "id", id);
		JsonUtils.put(jo, "insurance_card", insurance_card);
		JsonUtils.put(jo, "hosDeptName", hosDeptName);
		JsonUtils.put(jo, "hosDoc", hosDoc);
		JsonUtils.put(jo, "inHosTimeFlag", inHosTimeFlag);
		return jo;
	}

	/**
	 * A missing or empty "items" array yields an empty list rather than null. Otherwise there is
	 * one record per element in array order, each element cast to JSONObject.
	 */
	public static List<ToPayListData> parseReportListData(JSONObject jo) {
		JSONArray jaList = JsonUtils.getJsonArray(jo, "items");
		List<ToPayListData> data = new ArrayList<ToPayListData>();
		if (jaList != null && jaList.length() != 0) {
			for (int i = 0; i < jaList.length(); i++) {
				JSONObject jObj = (JSONObject) jaList.opt(i);
				ToPayListData rlData = new ToPayListData(jObj);
				data.add(rlData);
			}
		}
		return data;
	}

}
