/*
 * Category record read from JSON with keys id and name and written back with toJson under the same
 * keys; the static parser turns a JSON array into a list holding one record per element.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识库分类(百科)
 */
public class KnowledgeLibData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**分类ID*/
	private String id;
	/**分类名称*/
	private String name;

	public KnowledgeLibData(JSONObject json) {
		// A null json or missing keys leave the fields null.
		id = JsonUtils.getStr(json, "id");
		name = JsonUtils.getStr(json, "name");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "name", name);
		return json;
	}

	/**
	 * 将知识库分类数组解析为集合
	 */
	public static List<KnowledgeLibData> parseKnowledgeLibListData(JSONArray jsonArray) {
		List<KnowledgeLibData> libList = new ArrayList<KnowledgeLibData>();
		// A null array gives an empty list, never null.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object still adds a record with null fields, so the
				// list is always as long as the array.
				libList.add(new KnowledgeLibData(jsonArray.optJSONObject(i)));
			}
		}
		return libList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
