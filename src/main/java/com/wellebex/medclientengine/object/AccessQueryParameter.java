/*
 * Builds the request body for an access call from an interface name, a string map of business
 * parameters and a hospital id read from configuration. The constructor validates and captures
 * everything, so generateJson can be called any number of times with the same result.
 */
package com.wellebex.medclientengine.object;

import com.android.pc.ioc.app.Ioc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessQueryParameter {

	private String accessIName;

	private Map<String, String> bizMap;

	private String hosId;

	public AccessQueryParameter(String accessIName,
			Map<String, String> bizMap) {
		// Each argument is checked before it is stored, so a rejected call leaves no half-built
		// object behind.
		if (accessIName == null) {
			throw new IllegalArgumentException("accessIName can not be null!");
		}
		this.accessIName = accessIName;
		if (bizMap == null) {
			throw new IllegalArgumentException("bizMap can not be null!");
		}
		this.bizMap = bizMap;
		// Read once here; later configuration changes are not seen by this instance.
		hosId = Ioc.getIoc().getConfigValue("hospital_id");
	}

	public JSONObject generateJson() {
		JSONObject json = new JSONObject();
		Gson gson = new GsonBuilder().create();
		// Gson renders the map as JSON text, which is then reparsed so "bizMap" nests as an
		// object: {"a":"1"} becomes "bizMap":{"a":"1"}, not a quoted string.
		String bizMapContent = gson.toJson(bizMap);
		try {
			json.put("hosId", hosId);
			json.put("accessIName", accessIName);
			json.put("bizMap", new JSONObject(bizMapContent));
		} catch (JSONException e) {
		}
		return json;
	}

}
