/*
 * Maps a section type entry between JSON and an object using the keys "stId" and "typeName".
 * parseToList turns a response's "items" array into a list of these entries, in array order.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectTypeData implements Serializable{
	private static final long serialVersionUID = 1L;
	//科室类别
	private String stId;
	private String typeName;
	
	public SectTypeData(){
		
	}
	
	public SectTypeData(JSONObject jo){
		stId = JsonUtils.getStr(jo, "stId");
		typeName = JsonUtils.getStr(jo, "typeName");
	}
	
	public JSONObject toJson(){
		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "stId", stId);
		JsonUtils.put(jo, "typeName", typeName);
		return jo;
	}
	
	/**
	 * Gives an empty list when getJsonArray yields null for "items"; each element is cast to
	 * JSONObject before it is wrapped.
	 */
	public static List<SectTypeData> parseToList(JSONObject jo){
		List<SectTypeData> list = new ArrayList<SectTypeData>();
		JSONArray jaList = JsonUtils.getJsonArray(jo, "items");
		if (jaList!=null) {
			for (int i = 0; i < jaList.length(); i++) {
				 JSONObject jObj=(JSONObject) jaList.opt(i);
				 SectTypeData s=new SectTypeData(jObj);
				 list.add(s);
			}
			return list;
		}else {
			return list;
		}
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
