/*
 * Models a hospital card type as read from JSON, with accessors for each field. toJson writes back
 * the same six keys the JSON constructor reads. parseToList reads the "rtnObj" array of a
 * response, unlike CardData, which reads "items".
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardTypeData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 卡类型ID
	private String hcId;
	// 卡名称
	private String cardName;
	// 卡类型
	private int cardType;
	/**
	 * Kept as a string flag under "needPsvFlag" and passed through unchanged.
	 */
	private String needPsvFlag;
	// 是否可以设为默认卡
	private String canDefaultFlag;
	// 医院ID
	private String hosId;

	public CardTypeData() {
		super();
	}

	/**
	 * Only cardType is read as an int; the other five fields are read as strings, so the JSON must
	 * supply them in those types.
	 */
	public CardTypeData(JSONObject json) {
		hcId = JsonUtils.getStr(json, "hcId");
		cardName = JsonUtils.getStr(json, "cardName");
		cardType = JsonUtils.getInt(json, "cardType");
		needPsvFlag = JsonUtils.getStr(json, "needPsvFlag");
		canDefaultFlag = JsonUtils.getStr(json, "canDefaultFlag");
		hosId = JsonUtils.getStr(json, "hosId");
	}

	/**
	 * The keys written here match the constructor's keys one for one; a field added to one must be
	 * added to the other.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "hcId", hcId);
		JsonUtils.put(json, "cardName", cardName);
		JsonUtils.put(json, "cardType", cardType);
		JsonUtils.put(json, "needPsvFlag", needPsvFlag);
		JsonUtils.put(json, "canDefaultFlag", canDefaultFlag);
		JsonUtils.put(json, "hosId", hosId);
		return json;
	}
	
	/**
	 * Returns an empty list, never null, when "rtnObj" is missing. Each element is cast to
	 * JSONObject and parsed by the JSON constructor, in array order.
	 */
	public static List<CardTypeData> parseToList(JSONObject json) {
		List<CardTypeData> list = new ArrayList<CardTypeData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "rtnObj");
		if(null != jsonArray){
			for(int i=0 ; i<jsonArray.length(); i++){
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				CardTypeData cardData = new CardTypeData(jsonObject);
				list.add(cardData);
			}
		}else
			return list;
		return list;
	}

	public String getHcId() {
		return hcId;
	}

	public void setHcId(String hcId) {
		this.hcId = hcId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getNeedPsvFlag() {
		return needPsvFlag;
	}

	public void setNeedPsvFlag(String needPsvFlag) {
		this.needPsvFlag = needPsvFlag;
	}

	public String getCanDefaultFlag() {
		return canDefaultFlag;
	}

	public void setCanDefaultFlag(String canDefaultFlag) {
		this.canDefaultFlag = canDefaultFlag;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}
}
