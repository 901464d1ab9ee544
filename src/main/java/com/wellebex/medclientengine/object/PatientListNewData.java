/*
 * Carries one row of a patient list in twelve fields. The JSON constructor reads them from a
 * JSONObject, and toJson writes them back under the same keys. Compared with PatientAddNewData it
 * adds primaryPatFlag, stores hasMarry as an int, and has no email, address, postcode or workplace
 * fields. Getters and setters expose each field with no checks.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**新型就诊人列表数据对象*/
public class PatientListNewData implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it breaks deserialization of
	 * previously serialized instances.
	 */
	private static final long serialVersionUID = -1551751584453911692L;
	private String hosAmnCard;
    private String hosCaseNo;
    private String hosMedCard;
	/**就诊人性别*/
    private int sex;
    /**就诊人ID*/
    private String patId;
    /**就诊人Name*/
    private String patientName;
    /**是否为本人*/
    private String defaultPatFlag;
    /**就诊人手机号*/
    private String phoneNo;
    /**用户就诊卡号*/
    private String cardNo;   
    /**是否为主就诊人*/
    private String primaryPatFlag;
    /**婚姻状况*/
    private int hasMarry;
    
    /**就诊人卡号*/
    private String hosPatCardNo;

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}

	public void setHosPatCardNo(String hosPatCardNo) {
		this.hosPatCardNo = hosPatCardNo;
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

	/**
	 * Leaves the ten string fields null and both ints at 0, so toJson on such an instance yields
	 * only "sex":0 and "hasMarry":0, because org.json drops keys whose value is null.
	 */
	public PatientListNewData()
    {
    	
    }
    
    /**
     * Reads all twelve keys, sex and hasMarry through getInt and the rest as strings. What a
     * missing key yields is up to JsonUtils.
     */
    public PatientListNewData(JSONObject json)
    {
    	sex = JsonUtils.getInt(json,"sex");
    	patId = JsonUtils.getStr(json,"patId");
    	patientName = JsonUtils.getStr(json,"patientName");
    	defaultPatFlag = JsonUtils.getStr(json,"defaultPatFlag");
    	phoneNo = JsonUtils.getStr(json,"phoneNo");
    	cardNo = JsonUtils.getStr(json,"cardNo");
    	primaryPatFlag = JsonUtils.getStr(json,"primaryPatFlag");
    	hasMarry = JsonUtils.getInt(json, "hasMarry");
    	
    	hosPatCardNo = JsonUtils.getStr(json, "hosPatCardNo");//就诊人卡号
    	hosMedCard = JsonUtils.getStr(json, "hosMedCard");
    	hosAmnCard = JsonUtils.getStr(json, "hosAmnCard");
    	hosCaseNo = JsonUtils.getStr(json, "hosCaseNo");
    }
    
    /**
     * Writes the same twelve keys the JSON constructor reads, so a row parsed and then serialized
     * keeps its non-null values. Null strings are omitted, since org.json's put removes a key when
     * given null.
     */
    public JSONObject toJson()
    {
    	JSONObject json = new JSONObject();
    	try
		{
			json.put("sex", sex);
    		json.put("patId", patId);
    		json.put("patientName", patientName);
    		json.put("defaultPatFlag", defaultPatFlag);
    		json.put("phoneNo", phoneNo);
    		json.put("cardNo", cardNo);
    		json.put("primaryPatFlag", primaryPatFlag);
    		json.put("hasMarry", hasMarry);
    		
    		json.put("hosPatCardNo", hosPatCardNo);//就诊人卡号
    		json.put("hosMedCard", hosMedCard);
    		json.put("hosAmnCard", hosAmnCard);
    		json.put("hosCaseNo", hosCaseNo);
		}
		catch (JSONException e)
		{
			// The exception is only printed, and the returned object keeps whichever keys were put
			// before the failure.
			e.printStackTrace();
		}
    	return json;
    }


	public String getCardNo()
	{
		return cardNo;
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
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

	public String getPatId()
	{
		return patId;
	}

	public void setPatId(String patId)
	{
		this.patId = patId;
	}

	public String getDefaultPatFlag()
	{
		return defaultPatFlag;
	}

	public void setDefaultPatFlag(String defaultPatFlag)
	{
		this.defaultPatFlag = defaultPatFlag;
	}

	public String getPhoneNo()
	{
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo)
	{
		this.phoneNo = phoneNo;
	}

	public String getPrimaryPatFlag()
	{
		return primaryPatFlag;
	}

	public void setPrimaryPatFlag(String primaryPatFlag)
	{
		this.primaryPatFlag = primaryPatFlag;
	}

	public int getHasMarry()
	{
		return hasMarry;
	}

	public void setHasMarry(int hasMarry)
	{
		this.hasMarry = hasMarry;
	}
}
