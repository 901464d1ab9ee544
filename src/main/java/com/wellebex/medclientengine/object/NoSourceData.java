/*
 * Describes one numbered slot of a schedule as a schedule id, an index and a time, all held as
 * strings. The JSON constructor and toJson use the same three keys, so values survive a round
 * trip. parseToList builds a list from an "items" array.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoSourceData implements Serializable {

	private static final long	serialVersionUID	= -3238099799716058750L;
	
	
	private String schId;
	private String index;
	private String time;

	public NoSourceData(){
		
	}
	public NoSourceData(JSONObject json) {
		this.schId = JsonUtils.getStr(json, "schId");
		this.index = JsonUtils.getStr(json, "index");
		this.time = JsonUtils.getStr(json, "time");
	}
	
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		
		JsonUtils.put(json, "schId", this.schId);
		JsonUtils.put(json, "index", this.index);
		JsonUtils.put(json, "time", this.time);
		
		return json;
	}
	
	/**
	 * An instance method that reads no fields of this object, so any instance can do the parsing,
	 * even one from the no-argument constructor. It returns an empty list when "items" is absent.
	 */
	public List<NoSourceData> parseToList(JSONObject json){
		List<NoSourceData> list = new ArrayList<NoSourceData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray==null){
			return list;
		}
		NoSourceData data;
		for(int i=0;i<jsonArray.length();i++){
			// Each element is cast to JSONObject, and any other element type throws
			// ClassCastException.
			data =new NoSourceData((JSONObject)jsonArray.opt(i));
			list.add(data);
		}		
		
		return list;
	}
	
	public String getSchId() {
		return schId;
	}
	public void setSchId(String schId) {
		this.schId = schId;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

}
