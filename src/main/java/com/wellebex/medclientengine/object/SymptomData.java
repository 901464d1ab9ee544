/*
 * Symptom entry with public fields, read from and written to JSON under "id" and "name". Neither
 * direction touches bSelect, which lives only in the object.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomData implements Serializable {
	private static final long serialVersionUID = 6564028732772675069L;
	// id
	public String ID;
	// 症状描述
	public String name;
	// 是否选中
	public boolean bSelect;

	public SymptomData() {

	}

	public SymptomData(JSONObject jo) {
		ID = JsonUtils.getStr(jo, "id");
		name = JsonUtils.getStr(jo, "name");
	}

	/**
	 * Uses JSONObject.put directly; a JSONException is printed and the object built so far is
	 * returned.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", ID);
			jo.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo;
	}
}
