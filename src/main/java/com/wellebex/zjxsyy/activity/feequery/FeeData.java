/*
 * Serializable record of one fee line, read from JSON as strings. parseToList builds the list from
 * the "feeItems" array of the object it is given.
 */
package com.wellebex.zjxsyy.activity.feequery;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 费用查询列表（门诊：描述、缴费时间、金额；住院：描述、备注、金额）
 */
public class FeeData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every value, price included, is kept as the string read from JSON; nothing is parsed as a
	 * number.
	 */
	private String id, itemId, description, payTime, itemPrice, remark, msg;

	public FeeData(JSONObject json) {
		super();
		id = JsonUtils.getStr(json, "id");
		itemId = JsonUtils.getStr(json, "itemId");
		description = JsonUtils.getStr(json, "description");
		payTime = JsonUtils.getStr(json, "payTime");
		itemPrice = JsonUtils.getStr(json, "itemPrice");
		remark = JsonUtils.getStr(json, "remark");
		msg = JsonUtils.getStr(json, "msg");
	}

	/**
	 * 费用列表：items[0] 中的 feeItems
	 */
	public static List<FeeData> parseToList(JSONObject json) {
		// The array is read from the object passed in, so the caller must pass the object that
		// directly holds "feeItems".
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "feeItems");
		List<FeeData> feeList = new ArrayList<FeeData>();
		// A missing array gives an empty list, so the result is never null.
		if (jsonArray != null) {
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				// Each element is cast to JSONObject, so every entry must be an object.
				feeList.add(new FeeData((JSONObject) jsonArray.opt(i)));
			}
		}
		return feeList;
	}

	public String getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public String getDescription() {
		return description;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public String getRemark() {
		return remark;
	}

	public String getMsg() {
		return msg;
	}
}
