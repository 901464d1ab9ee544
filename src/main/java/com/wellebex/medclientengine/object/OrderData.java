/*
 * Represents an order with its payment and status fields and the goods it contains. The JSON
 * constructor copies the scalar fields by key and builds a GoodsData for each element of the
 * order's own "items" array. parseCouponListData applies that constructor to each element of a
 * response's "items" array, so the same key name is read at both levels. Only getters are offered,
 * so values are fixed at construction.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderData implements Serializable{

	private static final long	serialVersionUID	= 5799539944587719537L;
	
	private String acc_pay_no;
	private String order_id;
	private String subject;
	private String order_status;
	private String amount;
	private String coupon_amount;
	private String identity_card;
	private String goods_status;
	private String pay_no;
	/**
	 * Filled from "coupon_reduction_amount", which is a different key from the one for
	 * coupon_amount.
	 */
	private String coupon;//优惠金额
	private String create_time;
	/**
	 * Non-null, though possibly empty, for objects from the JSON constructor. The no-argument
	 * constructor leaves it null.
	 */
	private List<GoodsData> listGoods;

	public OrderData() 
	{
		
	}
	
	public OrderData(JSONObject json) {
		acc_pay_no = JsonUtils.getStr(json, "acc_pay_no");
		order_id = JsonUtils.getStr(json, "order_id");
		subject = JsonUtils.getStr(json, "subject");
		order_status = JsonUtils.getStr(json, "order_status");
		amount  = JsonUtils.getStr(json, "amount");
		coupon_amount= JsonUtils.getStr(json, "coupon_amount");
		identity_card= JsonUtils.getStr(json, "identity_card");
		goods_status= JsonUtils.getStr(json, "goods_status");
		pay_no= JsonUtils.getStr(json, "pay_no");
		coupon = JsonUtils.getStr(json, "coupon_reduction_amount");
		create_time = JsonUtils.getStr(json, "create_time");
		
		// The list is created before the array lookup, so it is empty rather than null when the
		// order has no "items".
		listGoods 			= new ArrayList<GoodsData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				GoodsData mData = new GoodsData(jsonObject);
				listGoods.add(mData);
			}
		}else{return;}
	}
	
	/**
	 * Returns an empty list when the response has no "items" array, and one order per element
	 * otherwise.
	 */
	public static List<OrderData> parseCouponListData(JSONObject json){
		List<OrderData> list = new ArrayList<OrderData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				OrderData orderData = new OrderData(jsonObject);
				list.add(orderData);
			}
		}else{return list;}
		return list;
	}

	public String getAcc_pay_no() {
		return acc_pay_no;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getAmount() {
		return amount;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public String getIdentity_card() {
		return identity_card;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public String getPay_no() {
		return pay_no;
	}

	public List<GoodsData> getListGoods() {
		return listGoods;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getCreate_time() {
		return create_time;
	}

	
}
