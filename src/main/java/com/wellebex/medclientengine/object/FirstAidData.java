package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 急救
 */

public class FirstAidData implements Serializable {

	private static final long serialVersionUID = 2514675589967246639L;
	
	private JSONObject mJsonObject;
	
	public FirstAidData(JSONObject jsonObject) {
		mJsonObject = jsonObject;
	}
	
	public String getTitle() {
		return JsonUtils.getStr(mJsonObject, "Title");
	}
	
	public String getContent() {
		return JsonUtils.getStr(mJsonObject, "Content");
	}
}
