/*
 * Holds a consultation room entry parsed from JSON. The room id comes from "id"; the patient's id,
 * name and avatar URL come from the nested "user" object; the creation time and content text are
 * read as plain strings. parseConsultationListData builds one entry per element of an "items"
 * array.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultationListData implements Serializable{
    private static final long serialVersionUID = -5426155189719793204L;
    
    private String mRoomID;
    private String mPatientID;
    private String mPatientName;
    private String mPatientAvatarUrl;
    private String mCreatedTime;
    private String mContent;
    
    public ConsultationListData(JSONObject json) {
        mRoomID = JsonUtils.getStr(json, "id");
        JSONObject jsonPatient = JsonUtils.getJson(json, "user");
        // Without a "user" object the patient id, name and avatar URL all stay null. With one, the
        // avatar is read from user.image.url.
        if (jsonPatient != null) {
        	mPatientID = JsonUtils.getStr(jsonPatient, "id");
        	mPatientName = JsonUtils.getStr(jsonPatient, "name");
        	JSONObject jsonPatientImg = JsonUtils.getJson(jsonPatient, "image");
        	mPatientAvatarUrl = JsonUtils.getStr(jsonPatientImg, "url");
        }
        mCreatedTime = JsonUtils.getStr(json, "created");
        mContent = JsonUtils.getStr(json, "content");
    }

    public String getRoomID() {
        return mRoomID;
    }

    public String getPatientName() {
        return mPatientName;
    }

    public String getPatientAvatarUrl() {
        return mPatientAvatarUrl;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Returns an empty list, never null, when "items" is missing, and entries keep the array's
     * order. Unlike the detail parser, it leaves the input JSON unchanged.
     */
    public static List<ConsultationListData> parseConsultationListData(JSONObject json){
        List<ConsultationListData> listConsultation = new ArrayList<ConsultationListData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                ConsultationListData data = new ConsultationListData(jsonObject);
                listConsultation.add(data);
            }
        }else{
            return listConsultation;
        }
        return listConsultation;
    }

	public String getPatientID() {
		return mPatientID;
	}
    
}
