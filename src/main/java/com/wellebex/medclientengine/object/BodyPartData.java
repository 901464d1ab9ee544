/*
 * Models a body region with an id, a name and a list of outline points. The JSON constructor and
 * toJson carry only id and name; the points come only from fromString.
 */
package com.wellebex.medclientengine.object;

import android.graphics.PointF;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 人体像素点实体类
public class BodyPartData implements Serializable {

	private static final long serialVersionUID = 8270578624338240140L;

	public String ID;
	public String name;
	public ArrayList<PointF> listPoints;
	
	public BodyPartData() {}
	
	public BodyPartData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", ID);
			json.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Splits "x1,y1,x2,y2,..." into pairs: "1,2,3,4,5" yields points (1,2) and (3,4), and the
	 * unpaired 5 is dropped. A non-numeric entry throws NumberFormatException, and the result has
	 * no id or name.
	 */
	public static BodyPartData fromString(String strCoords) {
		BodyPartData bdData = new BodyPartData();
		String[] strArray = strCoords.split(",");

		if (strArray == null || strArray.length == 0) {
			bdData = null;
		} else {
			if (bdData.listPoints == null) {
				bdData.listPoints = new ArrayList<PointF>();
			} else {
				bdData.listPoints.clear();
			}
			for (int i = 0; i < strArray.length / 2; i++) {
				PointF point = new PointF();
				point.x = Float.valueOf(strArray[i * 2]);
				point.y = Float.valueOf(strArray[i * 2 + 1]);
				bdData.listPoints.add(point);
			}
		}
		return bdData;
	}
}
