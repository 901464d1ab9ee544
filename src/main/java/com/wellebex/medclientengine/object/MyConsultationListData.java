/*
 * Represents one consultation conversation entry, built either from a local database cursor or
 * from a JSON response. Both constructors fill the same six fields: room id, sender id, sender
 * name, avatar URL, last time and last content. parseConsultationListData turns the "items" array
 * of a response into a list by applying the JSON constructor to each element.
 */
package com.wellebex.medclientengine.object;

import android.database.Cursor;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyConsultationListData implements Serializable{
	private static final long	serialVersionUID	= 1186495960549753581L;
	private String mRoomID;
	private String mSenderUserID;
	private String mSenderUserAvatarUrl;
	private String mSenderUserName;
	private String mLastTime;
	private String mLastContent;
	
	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
	 * first. Columns are found by name: room_id, user_id, user_avatar_url, user_name, last_time
	 * and last_content.
	 */
	public MyConsultationListData(Cursor cursor){
		this.mRoomID = cursor.getString(cursor.getColumnIndex("room_id"));
		this.mSenderUserID = cursor.getString(cursor.getColumnIndex("user_id"));
		this.mSenderUserAvatarUrl = cursor.getString(cursor.getColumnIndex("user_avatar_url"));
		this.mSenderUserName = cursor.getString(cursor.getColumnIndex("user_name"));
		this.mLastTime = cursor.getString(cursor.getColumnIndex("last_time"));
		this.mLastContent = cursor.getString(cursor.getColumnIndex("last_content"));
	}
	
	public MyConsultationListData(JSONObject json){
		this.mRoomID = JsonUtils.getStr(json, "id");
		
		// Sender details come from the nested "user" object, so the sender fields stay null when
		// that object is absent.
		JSONObject jsonPatient = JsonUtils.getJson(json, "user");
		if(jsonPatient!=null){
			this.mSenderUserID = JsonUtils.getStr(jsonPatient, "id");
			this.mSenderUserName	= JsonUtils.getStr(jsonPatient, "name");
			// The avatar URL sits two levels down, at user.image.url.
			this.mSenderUserAvatarUrl = JsonUtils.getStr(JsonUtils.getJson(jsonPatient, "image"), "url");
		}
		
		// In the JSON form, the last time is read from "created" and the content from "content".
		this.mLastTime = JsonUtils.getStr(json, "created");
		this.mLastContent = JsonUtils.getStr(json, "content");
		
	}
	public String getRoomID() {
		return mRoomID;
	}
	
	public String getSenderUserID() {
		return mSenderUserID;
	}

	public String getSenderUserAvatarUrl() {
		return mSenderUserAvatarUrl;
	}

	public String getSenderUserName() {
		return mSenderUserName;
	}
	
	public String getLastTime() {
		return mLastTime;
	}
	public String getLastContent() {
		return mLastContent;
	}
	
	/**
	 * Returns an empty list rather than null when "items" is absent, and keeps the array's order
	 * otherwise.
	 */
	public static List<MyConsultationListData> parseConsultationListData(JSONObject json){

		List<MyConsultationListData> listConsultation = new ArrayList<MyConsultationListData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray!=null){
			for(int i =0;i <jsonArray.length();i++){
				// A non-object element makes this cast throw ClassCastException.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				MyConsultationListData data = new MyConsultationListData(jsonObject);
				listConsultation.add(data);
			}
		}else{
			return listConsultation;
		}
		return listConsultation;
	}
}
