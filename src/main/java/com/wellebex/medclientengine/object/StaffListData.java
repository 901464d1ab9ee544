/*
 * Read-only staff summary built from JSON, with parseStaffListData turning a response's "items"
 * array into a list in array order. Besides flat keys, the avatar URL comes from the nested
 * "image" object. The division id and name come from the nested "departmenta" object.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffListData implements Serializable {
	private static final long serialVersionUID = -7953178779428498907L;
	private String mStaffID;// 员工id
	private String mStaffName;// 员工名称
	private String mStaffPhone;// 员工电话
	private String mStaffJobTitle;// 员工职称
	private String mStaffAvatarUrl;// 员工头像url
	private String mDivisionID;// 所属部门id
	private String mDivisionName;// 所属部门名称

	public StaffListData(JSONObject jo) {
		mStaffID = JsonUtils.getStr(jo, "id");
		mStaffName = JsonUtils.getStr(jo, "name");
		mStaffPhone = JsonUtils.getStr(jo, "phone");
		mStaffJobTitle = JsonUtils.getStr(jo, "title");
		JSONObject joImage = JsonUtils.getJson(jo, "image");
		mStaffAvatarUrl = JsonUtils.getStr(joImage, "url");
		// Division id and name are read from this nested object's own "id" and "name" keys,
		// separate from the staff member's top-level "id" and "name".
		JSONObject joDivision = JsonUtils.getJson(jo, "departmenta");
		mDivisionID = JsonUtils.getStr(joDivision, "id");
		mDivisionName = JsonUtils.getStr(joDivision, "name");
	}

	public String getStaffID() {
		return mStaffID;
	}

	public String getStaffName() {
		return mStaffName;
	}

	public String getStaffPhone() {
		return mStaffPhone;
	}

	public String getStaffJobTitle() {
		return mStaffJobTitle;
	}

	public String getStaffAvatarUrl() {
		return mStaffAvatarUrl;
	}

	public String getDivisionID() {
		return mDivisionID;
	}

	public String getDivisionName() {
		return mDivisionName;
	}

	/**
	 * Gives an empty list when getJsonArray yields null for "items"; each element is cast to
	 * JSONObject.
	 */
	public static List<StaffListData> parseStaffListData(JSONObject jo) {
		List<StaffListData> listStaff = new ArrayList<StaffListData>();
		JSONArray jaList = JsonUtils.getJsonArray(jo, "items");
		if (jaList != null) {
			for (int i = 0; i < jaList.length(); i++) {
				JSONObject jObj = (JSONObject) jaList.opt(i);
				StaffListData s = new StaffListData(jObj);
				listStaff.add(s);
			}
			return listStaff;
		} else {
			return listStaff;
		}
	}
}
