/*
 * Holds one coupon read from JSON. Every value is kept as a string, including the face amount,
 * condition amount and discount rate, so any arithmetic needs the caller to parse them first.
 * parseCouponListData builds one coupon per element of an "items" array. There are no setters, so
 * a coupon's values are fixed once it is constructed.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponData implements Serializable {
	private static final long serialVersionUID = 6910402332427114165L;

	private String cpBatchId;
	private String cpBatchNo;
	private String cpName;
	private String crtId;
	private String deductType;
	private String faceAmount;
	private String discountRate;
	private String conditionAmount;
	private String cpContent;
	private String cpIcoonUrl;
	private String useStartTime;
	private String useEndTime;
	
	/**
	 * Leaves every field null, and with no setters such an object stays empty.
	 */
	public CouponData() {}
	
	public CouponData(JSONObject json) {
		cpBatchId  = JsonUtils.getStr(json, "cpBatchId");
		cpBatchNo  = JsonUtils.getStr(json, "cpBatchNo");
		cpName  = JsonUtils.getStr(json, "cpName");
		// The coupon's own id arrives under the key "id" and is stored as crtId, separate from the
		// batch id and batch number.
		crtId  = JsonUtils.getStr(json, "id");
		deductType  = JsonUtils.getStr(json, "deductType");
		faceAmount  = JsonUtils.getStr(json, "faceAmount");
		discountRate  = JsonUtils.getStr(json, "discountRate");
		conditionAmount  = JsonUtils.getStr(json, "conditionAmount");
		cpContent  = JsonUtils.getStr(json, "cpContent");
		// The key is matched exactly as spelled here, so the JSON must use "cpIcoonUrl" for the
		// icon to be found.
		cpIcoonUrl  = JsonUtils.getStr(json, "cpIcoonUrl");
		useStartTime  = JsonUtils.getStr(json, "useStartTime");
		useEndTime  = JsonUtils.getStr(json, "useEndTime");
	}
	
    /**
     * Returns an empty list, never null, when "items" is missing, and coupons keep the order of
     * the array.
     */
    public static List<CouponData> parseCouponListData(JSONObject json){
        List<CouponData> list = new ArrayList<CouponData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
         if (jsonArray != null){
             for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                CouponData couponData = new CouponData(jsonObject);
                list.add(couponData);
            }
        }else{
            return list;
        }
        return list;
     }

	public String getCpBatchId() {
		return cpBatchId;
	}

	public String getCpBatchNo() {
		return cpBatchNo;
	}

	public String getCpName() {
		return cpName;
	}

	public String getCrtId() {
		return crtId;
	}

	public String getDeductType() {
		return deductType;
	}

	public String getFaceAmount() {
		return faceAmount;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getConditionAmount() {
		return conditionAmount;
	}

	public String getCpContent() {
		return cpContent;
	}

	public String getCpIcoonUrl() {
		return cpIcoonUrl;
	}

	public String getUseStartTime() {
		return useStartTime;
	}

	public String getUseEndTime() {
		return useEndTime;
	}
	
}
