/*
 * Read-only staff record built from JSON: seven flat keys plus an avatar URL taken from the nested
 * "image" object. Getters expose it, with no setters or toJson.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StaffDetailData implements Serializable {
	private static final long serialVersionUID = -3699144710568286507L;

	private String mStaffID;// 员工id
	private String mStaffName;// 员工名称
	private String mStaffPhone;// 员工电话
	private String mStaffTel;// 员工电话
	private String mStaffJobTitle;// 员工职称
	private String mStaffAddress;// 标签
	private String mStaffEmail;// 邮箱
	private String mStaffAvatarUrl;// 员工头像url

	/**
	 * Field names differ from the JSON keys: mStaffID comes from "id", mStaffJobTitle from "title"
	 * and mStaffAddress from "address". The avatar step passes whatever getJson returns for
	 * "image" straight to getStr.
	 */
	public StaffDetailData(JSONObject jo) {
		mStaffID = JsonUtils.getStr(jo, "id");
		mStaffName = JsonUtils.getStr(jo, "name");
		mStaffPhone = JsonUtils.getStr(jo, "phone");
		mStaffTel = JsonUtils.getStr(jo, "tel");
		mStaffJobTitle = JsonUtils.getStr(jo, "title");
		mStaffAddress = JsonUtils.getStr(jo, "address");
		mStaffEmail = JsonUtils.getStr(jo, "email");
		JSONObject joImage = JsonUtils.getJson(jo, "image");
		mStaffAvatarUrl = JsonUtils.getStr(joImage, "url");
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

	public String getStaffTel() {
		return mStaffTel;
	}

	public String getStaffJobTitle() {
		return mStaffJobTitle;
	}

	public String getStaffAddress() {
		return mStaffAddress;
	}

	public String getStaffEmail() {
		return mStaffEmail;
	}

	public String getStaffAvatarUrl() {
		return mStaffAvatarUrl;
	}

}
