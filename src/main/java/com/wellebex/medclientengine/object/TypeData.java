/*
 * Category record parsed from JSON into three string fields; parseToList turns the items array of
 * a response into one record per element. Only cate_txt has a setter, so the other two fields are
 * fixed once parsed.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类: 医院自定义分类(cate_txt/cate_value) 及医疗项目类别(type)
 */
public class TypeData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**分类名称*/
	private String cate_txt;
	/**分类值*/
	private String cate_value;
	/**医疗项目类别*/
	private String type;

	/**
	 * For records built by hand; all fields start null.
	 */
	public TypeData() {
	}

	public TypeData(JSONObject json) {
		cate_txt = JsonUtils.getStr(json, "cate_txt");
		cate_value = JsonUtils.getStr(json, "cate_value");
		type = JsonUtils.getStr(json, "type");
	}

	public static List<TypeData> parseToList(JSONObject json) {
		List<TypeData> list = new ArrayList<TypeData>();
		// A null json or one with no items array gives an empty list.
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object still adds a record with null fields.
				list.add(new TypeData(jsonArray.optJSONObject(i)));
			}
		}
		return list;
	}

	public String getCate_txt() {
		return cate_txt;
	}

	public void setCate_txt(String cate_txt) {
		this.cate_txt = cate_txt;
	}

	public String getCate_value() {
		return cate_value;
	}

	public String getType() {
		return type;
	}
}
