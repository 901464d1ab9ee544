/*
 * Patient record read from and written to the JSON of a patient list response; the JSON
 * constructor and toJson use the same keys, so a record survives a round trip. parsePatientData
 * reads the items array of a response into one record per element. The no-argument constructor and
 * the setters build a record by hand, e.g. before turning it into JSON.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊人(my/patients 接口)
 */
public class PatientData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**就诊人ID*/
	private String id;
	/**身份证号*/
	private String ID;
	/**姓名*/
	private String name;
	/**手机号*/
	private String phone;
	/**就诊卡号*/
	private String card;
	/**就诊卡类型, 1为住院号*/
	private int cardType;
	/**性别 1男 0女*/
	public int sex;

	/**
	 * All string fields start null and both ints start at 0.
	 */
	public PatientData() {
	}

	public PatientData(JSONObject json) {
		id = JsonUtils.getStr(json, "id");
		// The field ID holds the identity card number under key identity_card, while id holds the
		// record's own ID; the two names differ only in case.
		ID = JsonUtils.getStr(json, "identity_card");
		name = JsonUtils.getStr(json, "name");
		phone = JsonUtils.getStr(json, "phone");
		card = JsonUtils.getStr(json, "card");
		// Missing or non-numeric values read as 0, the same as a real 0.
		cardType = JsonUtils.getInt(json, "card_type");
		// sex is public and has no getter, so callers read the field directly.
		sex = JsonUtils.getInt(json, "sex");
	}

	/**
	 * Null string fields are left out of the output, since put with null removes the key, while
	 * both ints are always written.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "identity_card", ID);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "phone", phone);
		JsonUtils.put(json, "card", card);
		JsonUtils.put(json, "card_type", cardType);
		JsonUtils.put(json, "sex", sex);
		return json;
	}

	public static List<PatientData> parsePatientData(JSONObject response) {
		List<PatientData> list = new ArrayList<PatientData>();
		// A null response or one with no items array gives an empty list.
		JSONArray jsonArray = JsonUtils.getJsonArray(response, "items");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object still adds a record with null fields.
				list.add(new PatientData(jsonArray.optJSONObject(i)));
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
