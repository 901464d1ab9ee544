/*
 * Holds one priced line item as strings and converts it both ways between JSON and an object. The
 * JSON constructor reads fifteen keys, and toJson writes the same fifteen keys back under the same
 * names. So an item parsed and then serialized keeps those values, and setters let callers change
 * them in between. parseTpList and parseItemsTopList each build a list by passing every array
 * element to the JSON constructor; they differ only in the array key they read.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalPriceData  implements Serializable{
	private static final long serialVersionUID = 7702546476264682369L;
	
	/**
	 * Every field, including price, nums and money, is kept as the String received. No numeric
	 * parsing is done, so callers must convert values and handle non-numeric text themselves.
	 */
	private String name;
	private String spec;
    private String unit;
    private String price;
    private String manuf;
    private String resultCode;
    private String type;
    private String type1;
    private String type2;
    private String accessId;
    private String nums;
    private String money;
    private String accessGroupId;
    private String pyCode;
    private String accessItemId;
	
	/**
	 * Leaves every field null, for objects filled through setters, for example before calling
	 * toJson.
	 */
	public MedicalPriceData() {
		super();
	}
	
	/**
	 * Each field is read from the key of the same name. Keys are case sensitive, so for example
	 * "accessItemId" must match exactly.
	 */
	public MedicalPriceData(JSONObject json) {
		this.name = JsonUtils.getStr(json, "name");
		this.spec = JsonUtils.getStr(json, "spec");
		this.unit = JsonUtils.getStr(json, "unit");
		this.price = JsonUtils.getStr(json, "price");
		this.manuf = JsonUtils.getStr(json, "manuf");
		this.resultCode = JsonUtils.getStr(json, "resultCode");
		this.type = JsonUtils.getStr(json, "type");
		this.type1 = JsonUtils.getStr(json, "type1");
		this.type2 = JsonUtils.getStr(json, "type2");
		this.accessId = JsonUtils.getStr(json, "accessId");
		this.nums = JsonUtils.getStr(json, "nums");
		this.money = JsonUtils.getStr(json, "money");
		this.accessGroupId = JsonUtils.getStr(json, "accessGroupId");
		this.pyCode = JsonUtils.getStr(json, "pyCode");
		this.accessItemId = JsonUtils.getStr(json, "accessItemId");
    }
	
	/**
	 * Builds a fresh JSONObject on each call. Its keys mirror the JSON constructor, so a new field
	 * must be added in both places to keep the round trip intact.
	 */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", this.name);
		JsonUtils.put(json, "spec", this.spec);
		JsonUtils.put(json, "unit", this.unit);
		JsonUtils.put(json, "price", this.price);
		JsonUtils.put(json, "manuf", this.manuf);
		JsonUtils.put(json, "resultCode", this.resultCode);
		JsonUtils.put(json, "type", this.type);
		JsonUtils.put(json, "type1", this.type1);
		JsonUtils.put(json, "type2", this.type2);
		JsonUtils.put(json, "accessId", this.accessId);
		JsonUtils.put(json, "nums", this.nums);
		JsonUtils.put(json, "money", this.money);
		JsonUtils.put(json, "accessGroupId", this.accessGroupId);
		JsonUtils.put(json, "pyCode", this.pyCode);
		JsonUtils.put(json, "accessItemId", this.accessItemId);
		
		return json;
	}
	
	/**
	 * Reads the array under "content" and returns an empty list when it is absent.
	 */
	public static List<MedicalPriceData> parseTpList(JSONObject json){
		List<MedicalPriceData> data = new ArrayList<MedicalPriceData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "content");
		if(jsonArray!=null)
		{
			for(int i=0;i<jsonArray.length();i++){
				// Elements must be JSON objects, because any other type makes the cast throw
				// ClassCastException.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				MedicalPriceData m = new MedicalPriceData(jsonObject);
				data.add(m);
			}
		}
		else {
			return data;
		}
		
		return data;
	}
	
	/**
	 * Works exactly like parseTpList but reads the "items" array, for responses that list entries
	 * under that key.
	 */
	public static List<MedicalPriceData> parseItemsTopList(JSONObject json){
		List<MedicalPriceData> data = new ArrayList<MedicalPriceData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(jsonArray!=null)
		{
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				// Each element goes through the same constructor, so both list forms yield
				// identical field mappings.
				MedicalPriceData m = new MedicalPriceData(jsonObject);
				data.add(m);
			}
		}
		else {
			return data;
		}
		
		return data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getManuf() {
		return manuf;
	}

	public void setManuf(String manuf) {
		this.manuf = manuf;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAccessGroupId() {
		return accessGroupId;
	}

	public void setAccessGroupId(String accessGroupId) {
		this.accessGroupId = accessGroupId;
	}

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

}
