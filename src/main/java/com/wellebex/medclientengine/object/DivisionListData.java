/*
 * Turns a JSON response into region records, each holding the string values of an item's "id" and
 * "name" keys. parseDivisionListData walks the "items" array in order and builds one record per
 * element.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地域数据
 */
public class DivisionListData implements Serializable{

	private static final long serialVersionUID = 5892561451213894145L;
	//地域ID
	private String mDivisionID;
	//地域名称
	private String mDivisionName;
	
	public DivisionListData(JSONObject json){
		mDivisionID = JsonUtils.getStr(json, "id");
		mDivisionName = JsonUtils.getStr(json, "name");
	}
	
	public String getDivisionID(){
		return mDivisionID;
	}
	
	public String getDivisionName(){
		return mDivisionName;
	}

	/**
	 * 取出items结点的数据
	 * @param json
	 */
	public static List<DivisionListData> parseDivisionListData(JSONObject json) {
		List<DivisionListData> listDivision=new ArrayList<DivisionListData>();
		
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		// If "items" is missing, the method still returns an empty list, so callers never receive
		// null. Each element is cast to JSONObject before a record is built from it.
		if (jsonArray != null) {
			for (int i=0; i<jsonArray.length(); i++) {
				Object object = jsonArray.opt(i);
				JSONObject jsonObject = (JSONObject)object;
				DivisionListData data = new DivisionListData(jsonObject);
				listDivision.add(data);
			}
			return listDivision;
		}
		return listDivision;
	}	
	
}
