/*
 * Holds one patient record as a serializable bean and converts it to and from an org.json
 * JSONObject. The JSON constructor reads each of the fifteen fields from a key spelled like the
 * field, through JsonUtils. toJson writes the same fifteen keys back, so a record read from JSON
 * and serialized again keeps the same key set for its non-null values. Between those two steps
 * callers may change any field through its setter, and no method validates or cross-checks the
 * values.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**新型就诊人数据对象*/
public class PatientAddNewData implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it makes earlier serialized instances
	 * of this class fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8498089420703434012L;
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
    private String hasMarry;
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
    
    private String hosPatCardNo;//就诊人卡号
    
    /**
     * Leaves every reference field null and sex at 0, so toJson on an instance built here yields
     * an object holding only "sex":0.
     */
    public PatientAddNewData()
    {
    	
    }
    
    /**
     * Reads all fifteen keys unconditionally, and what a missing or mistyped key yields is decided
     * by JsonUtils.getStr and getInt, not by this class. hasMarry is read as a string here, while
     * PatientDataNew and PatientListNewData read the same key as an int.
     */
    public PatientAddNewData(JSONObject json)
    {
    	patId = JsonUtils.getStr(json, "patId");
    	patientName =JsonUtils.getStr(json, "patientName");
    	sex = JsonUtils.getInt(json, "sex");
    	cardNo = JsonUtils.getStr(json, "cardNo");
    	phoneNo = JsonUtils.getStr(json, "phoneNo");
    	hasMarry = JsonUtils.getStr(json, "hasMarry");
    	workDept = JsonUtils.getStr(json, "workDept");
    	email = JsonUtils.getStr(json, "email");
    	addr = JsonUtils.getStr(json, "addr");
    	postNo = JsonUtils.getStr(json, "postNo");
    	defaultPatFlag = JsonUtils.getStr(json, "defaultPatFlag");
    	hosMedCard = JsonUtils.getStr(json, "hosMedCard");
    	hosAmnCard = JsonUtils.getStr(json, "hosAmnCard");
    	hosCaseNo = JsonUtils.getStr(json, "hosCaseNo");
    	
    	hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");//就诊人卡号
    }
    
    /**
     * Builds a fresh object on each call. In org.json, putting a null value removes the key, so
     * null fields are left out rather than written as JSON null; for example, a record with only
     * patId "p1" and sex 1 set serializes to {"patId":"p1","sex":1}.
     */
    public JSONObject toJson()
    {
    	JSONObject json = new JSONObject();
    	try
		{
			json.put("patId", patId);
			json.put("patientName", patientName);
	    	json.put("sex", sex);
	    	json.put("cardNo", cardNo);
	    	json.put("phoneNo",phoneNo);
	    	json.put("hasMarry", hasMarry);
	    	json.put("workDept", workDept);
	    	json.put("email", email);
	    	json.put("addr", addr);
	    	json.put("postNo", postNo);
	    	json.put("defaultPatFlag", defaultPatFlag);
	    	json.put("hosMedCard", hosMedCard);
	    	json.put("hosAmnCard", hosAmnCard);
	    	json.put("hosCaseNo", hosCaseNo);
	    	

	    	json.put("hosPatCardNo", hosPatCardNo);//就诊人卡号

		}
		catch (JSONException e)
		{
			// The exception is only printed, and the method then returns the object holding
			// whichever keys were put before the failure.
			e.printStackTrace();
		}
    	
    	return json;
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

	public String getHasMarry()
	{
		return hasMarry;
	}

	public void setHasMarry(String hasMarry)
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

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}

	public void setHosPatCardNo(String hosPatCardNo) {
		this.hosPatCardNo = hosPatCardNo;
	}
}
