/*
 * Models a patient card as parsed from server JSON, with getters and setters for every field. The
 * JSON constructor and toJson use the same twelve keys, so a card can be sent back in the shape it
 * was received in. parseToList builds a list of cards from the "items" array of a response object,
 * and toString prints every field for debugging.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡片数据层
 */
public class CardData implements Serializable {
	
	private static final long serialVersionUID = 3736200091547446826L;
	/**
	 * 患者卡片id
	 */
	private long pcId;
	
	/**
	 * 患者id
	 */
	private String patId;
	
	/**
	 * 医院id
	 */
	private String hosId;
	
	/**
	 * 卡号
	 */
	private String hosPatCardNo;

	/**
	 * 当前卡类型
	 */
	private int hosPatCardType;
	
	/**
	 *卡名称
	 */
	private String cardName;

	/**
	 * Stored and serialized as-is under "accessPatId"; nothing in this class reads its content.
	 */
	private String accessPatId;
	
	/**
	 * 核验状态
	 */
	private int isVerify;

	/**
	 * 默认就诊卡标识
	 */
	private String defaultCardFlag;
	
	/**
	 * Kept as a string flag under "psvFlag", passed through unchanged by the constructor and
	 * toJson.
	 */
	private String psvFlag;
	
	/**
	 * 手机号
	 */
	private String phoneNo;
	
	/**
	 * 是否可以设为默认卡
	 */
	private String canDefaultFlag;
	
	public CardData(){}
	
	/**
	 * pcId is read as a long and both hosPatCardType and isVerify as ints, while every other field
	 * is read as a string, so the JSON types must match those reads.
	 */
	public CardData(JSONObject json){
		pcId = JsonUtils.getLong(json, "pcId");
		patId = JsonUtils.getStr(json, "patId");
		hosId = JsonUtils.getStr(json, "hosId");
		hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");
		hosPatCardType = JsonUtils.getInt(json, "hosPatCardType");
		cardName = JsonUtils.getStr(json, "cardName");
		accessPatId = JsonUtils.getStr(json, "accessPatId");
		isVerify = JsonUtils.getInt(json, "isVerify");
		defaultCardFlag = JsonUtils.getStr(json, "defaultCardFlag");
		psvFlag = JsonUtils.getStr(json, "psvFlag");
		phoneNo = JsonUtils.getStr(json, "phoneNo");
		canDefaultFlag = JsonUtils.getStr(json,"canDefaultFlag");
	}
	
	/**
	 * Writes the same keys the JSON constructor reads, keeping the two in step; a new field must
	 * be added to both.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "pcId", pcId);
		JsonUtils.put(json, "patId", patId);
		JsonUtils.put(json, "hosId", hosId);
		JsonUtils.put(json, "hosPatCardNo", hosPatCardNo);
		JsonUtils.put(json, "hosPatCardType", hosPatCardType);
		JsonUtils.put(json, "cardName", cardName);
		JsonUtils.put(json, "accessPatId", accessPatId);
		JsonUtils.put(json, "isVerify", isVerify);
		JsonUtils.put(json, "defaultCardFlag", defaultCardFlag);
		JsonUtils.put(json, "psvFlag", psvFlag);
		JsonUtils.put(json, "phoneNo", phoneNo);
		JsonUtils.put(json, "canDefaultFlag", canDefaultFlag);
		return json;
	}
	
	/**
	 * Reads the "items" array and builds one card per element through the JSON constructor. With
	 * no array the result is an empty list, never null.
	 */
	public static List<CardData> parseToList(JSONObject json) {
		List<CardData> list = new ArrayList<CardData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if(null != jsonArray){
			for(int i=0 ; i<jsonArray.length(); i++){
				// Each element is cast directly to JSONObject, so a non-object entry in the array
				// fails here.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				CardData c = new CardData(jsonObject);
				list.add(c);
			}
		}else
			return list;
		return list;
	}

	
	public String getCanDefaultFlag() {
		return canDefaultFlag;
	}

	public void setCanDefaultFlag(String canDefaultFlag) {
		this.canDefaultFlag = canDefaultFlag;
	}

	public String getPatId() {
		return patId;
	}

	public void setPatId(String patId) {
		this.patId = patId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}

	public void setHosPatCardNo(String hosPatCardNo) {
		this.hosPatCardNo = hosPatCardNo;
	}

	public int getHosPatCardType() {
		return hosPatCardType;
	}

	public void setHosPatCardType(int hosPatCardType) {
		this.hosPatCardType = hosPatCardType;
	}

	public String getAccessPatId() {
		return accessPatId;
	}

	public void setAccessPatId(String accessPatId) {
		this.accessPatId = accessPatId;
	}

	public int getIsVerify() {
		return isVerify;
	}

	public void setIsVerify(int isVerify) {
		this.isVerify = isVerify;
	}

	public String getDefaultCardFlag() {
		return defaultCardFlag;
	}

	public void setDefaultCardFlag(String defaultCardFlag) {
		this.defaultCardFlag = defaultCardFlag;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getPsvFlag() {
		return psvFlag;
	}

	public void setPsvFlag(String psvFlag) {
		this.psvFlag = psvFlag;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	/**
	 * The output includes every field, the phone number among them.
	 */
	@Override
	public String toString() {
		return "CardData [pcId=" + pcId + ", patId=" + patId + ", hosId="
				+ hosId + ", hosPatCardNo=" + hosPatCardNo
				+ ", hosPatCardType=" + hosPatCardType + ", cardName="
				+ cardName + ", accessPatId=" + accessPatId + ", isVerify="
				+ isVerify + ", defaultCardFlag=" + defaultCardFlag
				+ ", psvFlag=" + psvFlag + ", phoneNo=" + phoneNo
				+ ", canDefaultFlag=" + canDefaultFlag + "]";
	}
	
	
}
