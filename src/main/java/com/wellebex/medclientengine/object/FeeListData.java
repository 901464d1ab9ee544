/*
 * Holds one fee record as 23 string fields. They cover the payment item (pay time, item,
 * department, order number), the patient and card, and an inpatient stay. The JSON constructor
 * reads 23 keys named like the fields, toJson writes the same 23 back, and parseFeeListData turns
 * the "items" array of a response into a list of these records. Amounts, day counts and dates all
 * stay as text, so any arithmetic or date handling is left to the caller.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缴费列表
 * 
 */
public class FeeListData implements Serializable {

	/**
	 * Serialized instances read back only while this id and the field types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * hosOderNo, like hosBlance below, keeps this spelling in the field, the accessors and the
	 * JSON key alike; a rename must change all three together.
	 */
	private String payTime,itemName,deptName,hosOderNo;
    /**
     * resultCode is read from each record's own object, not from the enclosing response.
     */
    private String id, name, address, phone, resultCode;
    /**
     * Snake-case names such as insurance_card_type match their JSON keys exactly, and they also
     * produce accessors like getInsurance_card_type.
     */
    private String card, insurance_card_type, insurance_no, patId, hosNo,
            hosInDate, hosOutDate, hosDays, hosDeptName, hosAmount,
            hosSelfPayAmount, hosDeposit, hosBlance ,age;

    /**
     * Leaves every field null, for filling through setters.
     */
    public FeeListData() {
		super();
	}
	/**
	 * Reads all 23 keys in one pass without checking that any is present, so a record missing
	 * hosAmount, for example, still parses, with that field set to whatever JsonUtils.getStr
	 * yields.
	 */
	public FeeListData(JSONObject json) {
		super();
		payTime = JsonUtils.getStr(json, "payTime");
		itemName = JsonUtils.getStr(json, "itemName");
		deptName = JsonUtils.getStr(json, "deptName");
		hosOderNo = JsonUtils.getStr(json, "hosOderNo");
        id = JsonUtils.getStr(json, "id");
        name = JsonUtils.getStr(json, "name");
        address = JsonUtils.getStr(json, "address");
        phone = JsonUtils.getStr(json, "phone");
        resultCode = JsonUtils.getStr(json, "resultCode");
        card = JsonUtils.getStr(json, "card");
        insurance_card_type = JsonUtils.getStr(json, "insurance_card_type");
        insurance_no = JsonUtils.getStr(json, "insurance_no");
        patId = JsonUtils.getStr(json, "patId");
        hosNo = JsonUtils.getStr(json, "hosNo");
        hosInDate = JsonUtils.getStr(json, "hosInDate");
        hosOutDate = JsonUtils.getStr(json, "hosOutDate");
        hosDays = JsonUtils.getStr(json, "hosDays");
        hosDeptName = JsonUtils.getStr(json, "hosDeptName");
        hosAmount = JsonUtils.getStr(json, "hosAmount");
        hosSelfPayAmount = JsonUtils.getStr(json, "hosSelfPayAmount");
        hosDeposit = JsonUtils.getStr(json, "hosDeposit");
        hosBlance = JsonUtils.getStr(json, "hosBlance");
        age = JsonUtils.getStr(json, "age");
		
	}
	
	/**
	 * Writes the fields in the same order the constructor reads them, which makes it easy to
	 * confirm that every key read is also written; keep both lists aligned when adding a field.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "payTime", payTime);
		JsonUtils.put(json, "itemName", itemName);
		JsonUtils.put(json, "deptName", deptName);
		JsonUtils.put(json, "hosOderNo", hosOderNo);
        JsonUtils.put(json, "id", id);
        JsonUtils.put(json, "name", name);
        JsonUtils.put(json, "address", address);
        JsonUtils.put(json, "phone", phone);
        JsonUtils.put(json, "resultCode", resultCode);
        JsonUtils.put(json, "card", card);
        JsonUtils.put(json, "insurance_card_type", insurance_card_type);
        JsonUtils.put(json, "insurance_no", insurance_no);
        JsonUtils.put(json, "patId", patId);
        JsonUtils.put(json, "hosNo", hosNo);
        JsonUtils.put(json, "hosInDate", hosInDate);
        JsonUtils.put(json, "hosOutDate", hosOutDate);
        JsonUtils.put(json, "hosDays", hosDays);
        JsonUtils.put(json, "hosDeptName", hosDeptName);
        JsonUtils.put(json, "hosAmount", hosAmount);
        JsonUtils.put(json, "hosSelfPayAmount", hosSelfPayAmount);
        JsonUtils.put(json, "hosDeposit", hosDeposit);
        JsonUtils.put(json, "hosBlance", hosBlance);
        JsonUtils.put(json, "age", age);
		return json;
		
	}
	
    	public String getHosOderNo() {
		return hosOderNo;
	}
	public void setHosOderNo(String hosOderNo) {
		this.hosOderNo = hosOderNo;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	//缴费列表
	public static List<FeeListData> parseFeeListData(JSONObject json) {

        // Returns an empty list, not null, when "items" is missing or empty; an array of two
        // objects gives two records in array order.
        JSONArray jsonArray = JsonUtils.getJsonArray(json,"items");
        JSONObject jsonObject = null;
        List<FeeListData> data = new ArrayList<FeeListData>();

        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                // Each element must be a JSON object; anything else makes this cast throw
                // ClassCastException and no list is returned.
                jsonObject = (JSONObject) jsonArray.opt(i);
                FeeListData rlData = new FeeListData(jsonObject);
                data.add(rlData);
            }
        }

        return data;
    }
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public String getInsurance_card_type() {
		return insurance_card_type;
	}
	public void setInsurance_card_type(String insurance_card_type) {
		this.insurance_card_type = insurance_card_type;
	}
	public String getInsurance_no() {
		return insurance_no;
	}
	public void setInsurance_no(String insurance_no) {
		this.insurance_no = insurance_no;
	}
	public String getPatId() {
		return patId;
	}
	public void setPatId(String patId) {
		this.patId = patId;
	}
	public String getHosNo() {
		return hosNo;
	}
	public void setHosNo(String hosNo) {
		this.hosNo = hosNo;
	}
	public String getHosInDate() {
		return hosInDate;
	}
	public void setHosInDate(String hosInDate) {
		this.hosInDate = hosInDate;
	}
	public String getHosOutDate() {
		return hosOutDate;
	}
	public void setHosOutDate(String hosOutDate) {
		this.hosOutDate = hosOutDate;
	}
	public String getHosDays() {
		return hosDays;
	}
	public void setHosDays(String hosDays) {
		this.hosDays = hosDays;
	}
	public String getHosDeptName() {
		return hosDeptName;
	}
	public void setHosDeptName(String hosDeptName) {
		this.hosDeptName = hosDeptName;
	}
	public String getHosAmount() {
		return hosAmount;
	}
	public void setHosAmount(String hosAmount) {
		this.hosAmount = hosAmount;
	}
	public String getHosSelfPayAmount() {
		return hosSelfPayAmount;
	}
	public void setHosSelfPayAmount(String hosSelfPayAmount) {
		this.hosSelfPayAmount = hosSelfPayAmount;
	}
	public String getHosDeposit() {
		return hosDeposit;
	}
	public void setHosDeposit(String hosDeposit) {
		this.hosDeposit = hosDeposit;
	}
	public String getHosBlance() {
		return hosBlance;
	}
	public void setHosBlance(String hosBlance) {
		this.hosBlance = hosBlance;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
}
