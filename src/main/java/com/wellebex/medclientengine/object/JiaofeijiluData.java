/*
 * Holds a payment record: order id, amount, summary text and payment time, all as strings. It is
 * read from JSON and written back by toJson under the same four keys. parseJiuzhenjiluListData
 * builds a list from a "data" array.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiaofeijiluData implements Serializable {
	@Override
	public String toString() {
		// For example, order "A1", amount "10.00", body "B" and time "T" give "JiaofeijiluData
		// [orderId=A1, amount=10.00, body=B, payTime=T]".
		return "JiaofeijiluData [orderId=" + orderId + ", amount=" + amount
				+ ", body=" + body + ", payTime=" + payTime + "]";
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 金额
	 */
	private String amount;
	/**
	 * 摘要，具体的描述信息，如：医生xxx，时间哪个时间段
	 */
	private String body;
	/**
	 *  支付时间
	 */
	private String payTime;
	
	/**
	 * Returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The constructor and toJson use the same keys, so toJson output rebuilds a record with the
	 * same four values.
	 */
	public JiaofeijiluData(JSONObject jsonObject){
		amount=JsonUtils.getStr(jsonObject, "amount");
		body=JsonUtils.getStr(jsonObject, "body");
		payTime=JsonUtils.getStr(jsonObject, "payTime");
		orderId=JsonUtils.getStr(jsonObject, "orderId");
	}
	
	public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "amount", amount);
        JsonUtils.put(jsonObject, "body", body);
        JsonUtils.put(jsonObject, "payTime", payTime);
        JsonUtils.put(jsonObject, "orderId", orderId);
        return jsonObject;
    }
	
	/**
	 * 将缴费记录数据解析为集合
	 */
	public static List<JiaofeijiluData> parseJiuzhenjiluListData(JSONObject jsonObject) {
		List<JiaofeijiluData> libList = new ArrayList<JiaofeijiluData>();
		// This reads the "data" array, unlike the other list parsers here, which read "items". A
		// missing array gives an empty list, and a non-object element throws ClassCastException on
		// the cast.
		JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
		if (jsonArray != null) {
			JSONObject jsonObject1 = null;
			JiaofeijiluData jiuzhenjiluData = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject1 = (JSONObject) jsonArray.opt(i);
				jiuzhenjiluData = new JiaofeijiluData(jsonObject1);
				libList.add(jiuzhenjiluData);
			}
			return libList;
		} else {
			return libList;
		}
	}
}
