/*
 * Unpaid order read from JSON, holding its ID, total amount and the line items under the order's
 * own items key; parseToList reads the items array of a response into orders, so the key items is
 * read at both levels. Nothing in the class changes an order after construction.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自助缴费: 待缴费订单及其缴费项目
 */
public class SelfPaymentData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**订单ID*/
	private String orderId;
	/**金额*/
	private float amount;
	/**缴费项目*/
	private List<Items> items = new ArrayList<Items>();

	public SelfPaymentData(JSONObject json) {
		orderId = JsonUtils.getStr(json, "orderId");
		// The amount is a float and is 0 when the key is missing.
		amount = JsonUtils.getFloat(json, "amount");
		// The item list starts empty and stays empty when the order has no items array.
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object still adds an Items with null fields.
				items.add(new Items(jsonArray.optJSONObject(i)));
			}
		}
	}

	public static List<SelfPaymentData> parseToList(JSONObject response) {
		List<SelfPaymentData> list = new ArrayList<SelfPaymentData>();
		// A null response or one with no items array gives an empty list.
		JSONArray jsonArray = JsonUtils.getJsonArray(response, "items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(new SelfPaymentData(jsonArray.optJSONObject(i)));
			}
		}
		return list;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getAmount() {
		return amount;
	}

	/**
	 * Returns the live list, so changes made by callers change this order.
	 */
	public List<Items> getItems() {
		return items;
	}

	/**
	 * 缴费项目
	 */
	public static class Items implements Serializable {
		private static final long serialVersionUID = 1L;
		/**项目名称*/
		private String itemName;
		/**数量*/
		private String quantity;
		/**项目金额*/
		private String itemTotal;

		/**
		 * Quantity and total are kept as strings; a numeric JSON value becomes its text form
		 * through getStr.
		 */
		public Items(JSONObject json) {
			itemName = JsonUtils.getStr(json, "itemName");
			quantity = JsonUtils.getStr(json, "quantity");
			itemTotal = JsonUtils.getStr(json, "itemTotal");
		}

		public String getItemName() {
			return itemName;
		}

		public String getQuantity() {
			return quantity;
		}

		public String getItemTotal() {
			return itemTotal;
		}
	}
}
