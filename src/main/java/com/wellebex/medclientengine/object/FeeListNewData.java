/*
 * Holds one fee list entry of ten string fields and offers three parsers, each building a list
 * through the JSON constructor. One takes raw text that must be a JSON array, one reads the
 * "items" array of a response object, and one reads its "feeItems" array. The three differ only in
 * where the array comes from, and each returns an empty list when its array is empty; the two
 * object forms also return an empty list when their key is absent. toJson writes the same ten keys
 * back out.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费列表
 */
public class FeeListNewData implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All ten values, including pageCurrent and pageLimit, come from each entry's own object and
     * are kept as text, so itemPrice or totalCost must be parsed before any sum.
     */
    private String id, feeId, totalCost, pageCurrent, puk, pageLimit,createDate,uuu,itemName,itemPrice;

    /**
     * Leaves every field null, for filling through setters.
     */
    public FeeListNewData() {
        super();
    }

    /**
     * Each field comes from the key spelled like it; no value is converted or validated.
     */
    public FeeListNewData(JSONObject json) {
        super();
        id = JsonUtils.getStr(json, "id");
        feeId = JsonUtils.getStr(json, "feeId");
        totalCost = JsonUtils.getStr(json, "totalCost");
        pageCurrent = JsonUtils.getStr(json, "pageCurrent");
        puk = JsonUtils.getStr(json, "puk");
        pageLimit = JsonUtils.getStr(json, "pageLimit");
        createDate = JsonUtils.getStr(json, "createDate");
        uuu = JsonUtils.getStr(json, "uuu");
        itemName = JsonUtils.getStr(json, "itemName");
        itemPrice = JsonUtils.getStr(json, "itemPrice");
    }

    /**
     * Returns a new object with the ten keys the constructor reads.
     */
    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        JsonUtils.put(json, "id", id);
        JsonUtils.put(json, "feeId", feeId);
        JsonUtils.put(json, "totalCost", totalCost);
        JsonUtils.put(json, "pageCurrent", pageCurrent);
        JsonUtils.put(json, "puk", puk);
        JsonUtils.put(json, "pageLimit", pageLimit);
        JsonUtils.put(json, "createDate", createDate);
        JsonUtils.put(json, "uuu", uuu);
        JsonUtils.put(json, "itemName", itemName);
        JsonUtils.put(json, "itemPrice", itemPrice);
        return json;
    }
    //缴费列表String
    public static List<FeeListNewData> parseFeeListData(String json) throws JSONException {
        // Parses the whole text as an array; text that is not a JSON array, such as a single
        // object, throws JSONException out of this method.
        JSONArray jsonArray = new JSONArray(json);
        JSONObject jsonObject = null;
        List<FeeListNewData> data = new ArrayList<FeeListNewData>();

        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                // An element that is not a JSON object makes this cast throw ClassCastException.
                jsonObject = (JSONObject) jsonArray.opt(i);
                FeeListNewData rlData = new FeeListNewData(jsonObject);
                data.add(rlData);
            }
        }

        return data;
    }

    //缴费列表 jsonObject
    public static List<FeeListNewData> parseFeeListData(JSONObject json) {
        // Same loop as the String form, but the array is looked up under "items", and a missing
        // key yields an empty list instead of an exception.
        JSONArray jsonArray = JsonUtils.getJsonArray(json,"items");
        JSONObject jsonObject = null;
        List<FeeListNewData> data = new ArrayList<FeeListNewData>();

        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                jsonObject = (JSONObject) jsonArray.opt(i);
                FeeListNewData rlData = new FeeListNewData(jsonObject);
                data.add(rlData);
            }
        }

        return data;
    }

    /**
     * 新线下支付列表
     */
    public static List<FeeListNewData> parseToFeeList(JSONObject json) {
        // Reads "feeItems" rather than "items"; both branches below return the same list, which is
        // empty when the array is absent or has no elements.
        JSONArray jsonArray = JsonUtils.getJsonArray(json,"feeItems");
        JSONObject jsonObject = null;
        List<FeeListNewData> feeList = new ArrayList<FeeListNewData>();
        if (jsonArray != null && jsonArray.length() > 0) {
            FeeListNewData item = null;
            for (int i = 0, length = jsonArray.length(); i < length; i ++) {
                jsonObject = (JSONObject)jsonArray.opt(i);
                item = new FeeListNewData(jsonObject);
                feeList.add(item);
            }
            return feeList;
        } else {
            return feeList;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getPageCurrent() {
        return pageCurrent;
    }

    public void setPageCurrent(String pageCurrent) {
        this.pageCurrent = pageCurrent;
    }

    public String getPuk() {
        return puk;
    }

    public void setPuk(String puk) {
        this.puk = puk;
    }

    public String getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(String pageLimit) {
        this.pageLimit = pageLimit;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUuu() {
        return uuu;
    }

    public void setUuu(String uuu) {
        this.uuu = uuu;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
}
