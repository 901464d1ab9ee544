/*
 * Models a patient record of twenty-one fields and moves it between org.json objects and Java. The
 * JSON constructor turns one JSONObject into an instance. parseToList does the same for every
 * element of a response's "items" array, and toJson goes the other way through JsonUtils.put for
 * each key. Beyond the fields of the other patient classes here, it carries an account ID pcId,
 * verification and card-type strings, a matched patient ID, and a toString listing every field.
 * Fields are plain mutable state with no validation, so whatever a setter stores is what toJson
 * emits.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatientDataNew implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it breaks deserialization of instances
	 * serialized under the current value.
	 */
	private static final long serialVersionUID = 6000628599340556951L;
	/**就诊人健康账户ID*/
    private long pcId;
    /**就诊人ID*/
    private String patId;
    /**姓名*/
    private String patientName;
    /**性别*/
    private int sex;
    /**用户身份证号*/
    private String cardNo;
    /**手机号*/
    private String phoneNo;
    /**婚否*/
    private int hasMarry;
    /**工作地区*/
    private String workDept;
    /**邮箱*/
    private String email;
    /**地址*/
    private String addr;
    /**邮编*/
    private String postNo;
    /**病人类型*/
    private String defaultPatFlag;
    private String hosMedCard;
    private String hosAmnCard;
    private String hosCaseNo;
    private String isVerify;
    
    
    private String hosPatCardNo;//就诊人卡号
    private String hosPatCardType;//就诊人卡类型
    
    private String psvFlag; //实名认证标识位
    private String cardName;
    /**
     * Kept apart from patId: each is read and written under its own key, and nothing in this class
     * relates one to the other.
     */
    private String accessPatId; //匹配到的就诊人ID
   
    
    /**
     * pcId starts at 0 here, so toJson on such an instance omits "pcId" entirely.
     */
    public PatientDataNew()
    {
    	
    }
    
    /**
     * Reads all twenty-one keys: pcId through getLong, sex and hasMarry through getInt, and the
     * rest as strings. The value a missing key produces comes from JsonUtils, not from this class.
     */
    public PatientDataNew(JSONObject json)
    {
    	pcId = JsonUtils.getLong(json, "pcId");
    	patId = JsonUtils.getStr(json, "patId");  
    	patientName =JsonUtils.getStr(json, "patientName");
    	sex = JsonUtils.getInt(json, "sex");
    	cardNo = JsonUtils.getStr(json, "cardNo");
    	phoneNo = JsonUtils.getStr(json, "phoneNo");
    	hasMarry = JsonUtils.getInt(json, "hasMarry");
    	workDept = JsonUtils.getStr(json, "workDept"); 
    	email = JsonUtils.getStr(json, "email");
    	addr = JsonUtils.getStr(json, "addr");
    	postNo = JsonUtils.getStr(json, "postNo");
    	defaultPatFlag = JsonUtils.getStr(json, "defaultPatFlag"); 
    	hosMedCard = JsonUtils.getStr(json, "hosMedCard");
    	hosAmnCard = JsonUtils.getStr(json, "hosAmnCard");
    	hosCaseNo = JsonUtils.getStr(json, "hosCaseNo");  
    	isVerify = JsonUtils.getStr(json, "isVerify");  
    	
    	hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");//就诊人卡号
    	hosPatCardType = JsonUtils.getStr(json, "hosPatCardType");//就诊人卡类型
    	
    	psvFlag = JsonUtils.getStr(json, "psvFlag");
    	cardName = JsonUtils.getStr(json, "cardName");

    	accessPatId = JsonUtils.getStr(json, "accessPatId");
    }
    
    /**
     * Uses JsonUtils.put instead of JSONObject.put, so no JSONException handling appears here, and
     * how a null field ends up in the output depends on that helper.
     */
    public JSONObject toJson()
    {
    	JSONObject json = new JSONObject();
    	
    	// pcId is written only when positive. With pcId 0 (the default of a no-arg instance) or -1
    	// the result has no "pcId" key, while 42 gives "pcId":42. Every other field is passed to
    	// put unconditionally.
    	if(pcId > 0)
    	{
    		JsonUtils.put(json, "pcId", pcId);
    	}
    	
    	JsonUtils.put(json, "patId", patId);
    	JsonUtils.put(json, "patientName", patientName);
    	JsonUtils.put(json, "sex", sex);
    	JsonUtils.put(json, "cardNo", cardNo);
    	JsonUtils.put(json, "phoneNo",phoneNo);
    	JsonUtils.put(json, "hasMarry", hasMarry);
    	JsonUtils.put(json, "workDept", workDept); 
    	JsonUtils.put(json, "email", email);
    	JsonUtils.put(json, "addr", addr);
    	JsonUtils.put(json, "postNo", postNo);
    	JsonUtils.put(json, "defaultPatFlag", defaultPatFlag);	  
    	JsonUtils.put(json, "hosMedCard", hosMedCard);
    	JsonUtils.put(json, "hosAmnCard", hosAmnCard);
    	JsonUtils.put(json, "hosCaseNo",  hosCaseNo);  
    	JsonUtils.put(json, "isVerify", isVerify); 
    	
    	
    	JsonUtils.put(json, "hosPatCardNo", hosPatCardNo);//就诊人卡号
    	JsonUtils.put(json, "hosPatCardType", hosPatCardType);//就诊人卡类型
    	
    	JsonUtils.put(json, "psvFlag", psvFlag);
    	JsonUtils.put(json, "cardName", cardName);

    	JsonUtils.put(json, "accessPatId", accessPatId);
    	return json;
    }
    
    /**
     * Returns a new mutable list in the array's order. When getJsonArray finds no "items" array
     * and returns null, the result is an empty list rather than null, so callers can iterate
     * without a null check.
     */
    public static List<PatientDataNew> parseToList(JSONObject response)
    {
    	List<PatientDataNew> data_list = new ArrayList<PatientDataNew>();
    	
    	JSONArray jsonArray = JsonUtils.getJsonArray(response, "items");
        if(jsonArray != null)
        {
            for(int i = 0; i < jsonArray.length(); i++)
            {
                // Each element must be a JSON object: opt returns the raw element, and the cast
                // throws ClassCastException for a string, number or JSON null element, which ends
                // the whole parse.
                JSONObject jsonObject = (JSONObject)jsonArray.opt(i);
                PatientDataNew pd = new PatientDataNew(jsonObject);
                data_list.add(pd);
            }
            return data_list;
        }
        else
        {
        	return data_list;
        }
    }

	public String getCardName()
	{
		return cardName;
	}

	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}

	public String getPsvFlag()
	{
		return psvFlag;
	}

	public void setPsvFlag(String psvFlag)
	{
		this.psvFlag = psvFlag;
	}

	public String getHosPatCardType()
	{
		return hosPatCardType;
	}

	public void setHosPatCardType(String hosPatCardType)
	{
		this.hosPatCardType = hosPatCardType;
	}

	public String getHosPatCardNo()
	{
		return hosPatCardNo;
	}

	public void setHosPatCardNo(String hosPatCardNo)
	{
		this.hosPatCardNo = hosPatCardNo;
	}

	public String getIsVerify()
	{
		return isVerify;
	}
	public void setIsVerify(String isVerify)
	{
		this.isVerify = isVerify;
	}
	public String getPatId()
	{
		return patId;
	}
	public void setPatId(String patId)
	{
		this.patId = patId;
	}
	public String getPatientName()
	{
		return patientName;
	}
	public void setPatientName(String patientName)
	{
		this.patientName = patientName;
	}
	public int getSex()
	{
		return sex;
	}
	public void setSex(int sex)
	{
		this.sex = sex;
	}
	public String getCardNo()
	{
		return cardNo;
	}
	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}
	public String getPhoneNo()
	{
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo)
	{
		this.phoneNo = phoneNo;
	}
	public int getHasMarry()
	{
		return hasMarry;
	}
	public void setHasMarry(int hasMarry)
	{
		this.hasMarry = hasMarry;
	}
	public String getWorkDept()
	{
		return workDept;
	}
	public void setWorkDept(String workDept)
	{
		this.workDept = workDept;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getAddr()
	{
		return addr;
	}
	public void setAddr(String addr)
	{
		this.addr = addr;
	}
	public String getPostNo()
	{
		return postNo;
	}
	public void setPostNo(String postNo)
	{
		this.postNo = postNo;
	}
	public String getDefaultPatFlag()
	{
		return defaultPatFlag;
	}
	public void setDefaultPatFlag(String defaultPatFlag)
	{
		this.defaultPatFlag = defaultPatFlag;
	}
	public String getHosMedCard()
	{
		return hosMedCard;
	}
	public void setHosMedCard(String hosMedCard)
	{
		this.hosMedCard = hosMedCard;
	}
	public String getHosAmnCard()
	{
		return hosAmnCard;
	}
	public void setHosAmnCard(String hosAmnCard)
	{
		this.hosAmnCard = hosAmnCard;
	}
	public String getHosCaseNo()
	{
		return hosCaseNo;
	}
	public void setHosCaseNo(String hosCaseNo)
	{
		this.hosCaseNo = hosCaseNo;
	}

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}
	
	public String getAccessPatId() {
		return accessPatId;
	}

	public void setAccessPatId(String accessPatId) {
		this.accessPatId = accessPatId;
	}

	/**
	 * Concatenates all twenty-one fields in a fixed order. Null strings print as "null" and the
	 * int and long fields print as numbers, so an empty instance shows pcId=0, sex=0 and
	 * hasMarry=0.
	 */
	@Override
	public String toString()
	{
		return "PatientDataNew [pcId=" + pcId + ", patId=" + patId
				+ ", patientName=" + patientName + ", sex=" + sex + ", cardNo="
				+ cardNo + ", phoneNo=" + phoneNo + ", hasMarry=" + hasMarry
				+ ", workDept=" + workDept + ", email=" + email + ", addr="
				+ addr + ", postNo=" + postNo + ", defaultPatFlag="
				+ defaultPatFlag + ", hosMedCard=" + hosMedCard
				+ ", hosAmnCard=" + hosAmnCard + ", hosCaseNo=" + hosCaseNo
				+ ", hosPatCardNo=" + hosPatCardNo + ", hosPatCardType="
				+ hosPatCardType + ", isVerify=" + isVerify + ", psvFlag="
				+ psvFlag + ", cardName=" + cardName + ", accessPatId="
				+ accessPatId + "]";
	}
}
