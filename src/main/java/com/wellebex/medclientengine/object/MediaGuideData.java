/*
 * Builds guide entries from a JSON response in the same way as the article list, plus an extra
 * "name" field. parseMediaGuideData reads the "items" array and constructs one entry per element.
 * The constructor flattens the nested image object to its URL and maps "updated" to the created
 * time. Values are fixed after construction because only getters are offered.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaGuideData implements Serializable{

	private static final long	serialVersionUID	= 9193206124712140311L;
	private String				mID;
	private String				mTitle;
	private String              mName;
    private String              mImageUrl;
    private String              mSummary;
    private String              mCreatedTime;

	public MediaGuideData(JSONObject json) {
		mID = JsonUtils.getStr(json, "id");
		mTitle = JsonUtils.getStr(json, "title");
		mName = JsonUtils.getStr(json, "name");

		// The URL comes from image.url, so mImageUrl stays null when the image object is absent.
		JSONObject image = JsonUtils.getJson(json, "image");
		if(image!=null){
			mImageUrl = JsonUtils.getStr(image, "url");
		}
		
		mSummary = JsonUtils.getStr(json, "summary");
		// The created time is taken from "updated".
		mCreatedTime = JsonUtils.getStr(json, "updated");
	}

	public String getID() {
		return mID;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getName() {
		return mName;
	}
	
	public String getImageUrl() {
		return mImageUrl;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getCreatedTime() {
		return mCreatedTime;
	}

	/**
	 * Returns an empty list rather than null when "items" is absent, and otherwise keeps the
	 * array's order.
	 */
	public static List<MediaGuideData> parseMediaGuideData(JSONObject json){
		List<MediaGuideData> data = new ArrayList<MediaGuideData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				// A non-object element makes this cast throw ClassCastException.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				MediaGuideData mData = new MediaGuideData(jsonObject);
				data.add(mData);
			}
		}else{return data;}
		return data;
	}

	
}
