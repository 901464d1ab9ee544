/*
 * Represents one chat message in a consultation room, built from a row of a local database cursor,
 * a chat record from the REST API, or a push message. The REST and push shapes use different keys,
 * and the isPushJson flag chooses between them. parseConsultationDetailData feeds REST items
 * through the REST branch after copying the room id into each one. toJson writes the REST shape
 * back out, so its result can be passed again to the JSON constructor with isPushJson false. Only
 * cursor-built objects carry a stored read flag and row id; JSON-built ones get false and 0.
 */
package com.wellebex.medclientengine.object;

import android.database.Cursor;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationDetailData implements Serializable{
    private static final long serialVersionUID = 7252178095476234642L;
    private String mUserID;
    private String mUserName;
    private String mUserAvatarUrl;
    private String mCreatedTime;
    private String mContent;
    private SimpleDateFormat mDateFormat;
    private boolean mIsDoctor;
    private String mRoomID;
    private boolean mIsRead;
    private int mID;
    
    
    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. is_doctor and read_status count as true only when they equal 1, so 0 or 2 both read
     * as false.
     */
    public ConsultationDetailData(Cursor cursor){
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        mUserID = cursor.getString(cursor.getColumnIndex("user_id"));
        mUserName = cursor.getString(cursor.getColumnIndex("user_name"));
        mUserAvatarUrl = cursor.getString(cursor.getColumnIndex("user_avatar_url"));
        mCreatedTime = cursor.getString(cursor.getColumnIndex("sent_time"));
        mContent = cursor.getString(cursor.getColumnIndex("content"));
        mIsDoctor = cursor.getInt(cursor.getColumnIndex("is_doctor"))==1;
        mRoomID = cursor.getString(cursor.getColumnIndex("room_id"));
        mIsRead = cursor.getInt(cursor.getColumnIndex("read_status")) ==1 ;
        mID = cursor.getInt(cursor.getColumnIndex("id"));
    }
    
    /**
     * Parses either a chat record from the REST API or a push message.
     * @param json
     * @param isPushJson true if json is a push message
     * @param pushUserType user type of a push message; 1 means doctor
     */
    public ConsultationDetailData(JSONObject json,boolean isPushJson,int pushUserType){
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // In the REST branch the "id" key holds the room id, not a message id, which is why
        // parseConsultationDetailData overwrites each item's "id" before calling here.
        if (!isPushJson){
            mRoomID = JsonUtils.getStr(json, "id");
            JSONObject jsonUser = JsonUtils.getJson(json, "user");
            // Without a "user" object the doctor flag stays false, and the user id, name and
            // avatar stay null.
            if (jsonUser != null) {
                // Type 1 marks a doctor; any other value, such as 0 or 2, marks a non-doctor.
                int userType = JsonUtils.getInt(jsonUser, "type");
                mIsDoctor = userType == 1;
                mUserID = JsonUtils.getStr(jsonUser, "id");
                mUserName = JsonUtils.getStr(jsonUser, "name");
                JSONObject jsonUserImg = JsonUtils.getJson(jsonUser, "image");
                mUserAvatarUrl = JsonUtils.getStr(jsonUserImg, "url");
            }

            mCreatedTime = JsonUtils.getStr(json, "created");
            mContent = JsonUtils.getStr(json, "content");
            mIsRead = false;
            mID = 0;
        }else{
            mUserID = JsonUtils.getStr(json, "usId");
            mUserName = null;
            mUserAvatarUrl = null;

            mCreatedTime = JsonUtils.getStr(json, "showTime");
            mContent = JsonUtils.getStr(json, "msgContent");
            mIsDoctor = pushUserType == 1;
            mRoomID = JsonUtils.getStr(json, "roomId");
            mIsRead = false;
            mID = 0;
        }
    }
    
    public String getUserID() {
        return mUserID;
    }



    public String getUserName() {
        return mUserName;
    }



    public String getUserAvatarUrl() {
        return mUserAvatarUrl;
    }



    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Reads the room id from the top-level "id" and builds one message per element of "items",
     * keeping the array's order. It returns an empty list, never null, when "items" is missing.
     * Each item is changed in place, so afterward the caller's JSON holds the room id in every
     * item's "id".
     */
    public static List<ConsultationDetailData> parseConsultationDetailData(JSONObject jsonREST){
        List<ConsultationDetailData> listConsultation = new ArrayList<ConsultationDetailData>();
        String roomID = JsonUtils.getStr(jsonREST, "id");
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonREST, "items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                
                // each item's "id" is overwritten with the room id
                try {
                    jsonObject.put("id", roomID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The -1 for pushUserType is ignored here, because the REST branch reads the
                // sender type from the item's user object.
                ConsultationDetailData data = new ConsultationDetailData(jsonObject,false,-1);
                listConsultation.add(data);
            }
        }else{
            return listConsultation;
        }
        return listConsultation;
    }
    
    public boolean isDoctor(){
        return mIsDoctor ;
    }
    
    public String getRoomID(){
        return mRoomID;
    }
    
    public boolean isRead(){
        return mIsRead;
    }
    
    public int getID(){
        return mID;
    }
    
    public JSONObject toJson(){
    	JSONObject json = new JSONObject();
    	try {
    		json.put("id", mRoomID);
			JSONObject jsonUser = new JSONObject();
			// A doctor is written as 1 and anyone else as 0, which the constructor maps back to
			// the same doctor flag.
			jsonUser.put("type", mIsDoctor ? 1 : 0);
			jsonUser.put("id", mUserID);
			jsonUser.put("name", mUserName);
			JSONObject jsonUserImg = new JSONObject();
			jsonUserImg.put("url", mUserAvatarUrl);
			jsonUser.put("image", jsonUserImg);
			json.put("user", jsonUser);
			json.put("created", mCreatedTime);
			json.put("content", mContent);
    	} catch (Exception ignored) {}
    	return json;
    }
}
