/*
 * Holds a user profile in thirteen fields, including a token and forSalt, and follows the same
 * three paths as PersonalData. A copy constructor duplicates an instance, a JSON constructor reads
 * one from a JSONObject, and toJson writes every field under the key it was read from. Unlike
 * PersonalData, every field here has both a getter and a setter, so any value can be replaced
 * after construction.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNewData implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it breaks deserialization of earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = 409724609923773625L;
	/**注册日期*/
	private String createTime;
	/**性别: 0女1男*/
	private int sex;
	/**医院ID*/
	private String hosId;
	/**用户ID*/
	private String usId;
	/**token*/
	private String token;
	/**头像URL*/
	private String bodyPhoto;
	/**昵称*/
	private String nickname;
	/**终端类型*/
	private int terminalType;
	/**手机号码*/
	private String mobilePhone;
	/**婚姻状态*/
	private int isMarriage;
	/**随机检验码*/
	private String forSalt;
	/**地址*/
	private String address;
	/**公司*/
	private String company;
	
	/**
	 * Copies all thirteen fields through the getters, and a null argument throws
	 * NullPointerException. With no no-arg constructor, instances come only from another instance
	 * or from JSON.
	 */
	public PersonalNewData(PersonalNewData plData)
	{
		this.createTime = plData.getCreateTime();
		this.sex = plData.getSex();
		this.hosId = plData.getHosId();
		this.usId = plData.getUsId();
		this.token = plData.getToken();
		this.bodyPhoto = plData.getBodyPhoto();
		this.nickname = plData.getNickname();
		this.terminalType = plData.getTerminalType();
		this.mobilePhone = plData.getMobilePhone();
		this.isMarriage = plData.getIsMarriage();
		this.forSalt = plData.getForSalt();
		this.address = plData.getAddress();
		this.company = plData.getCompany();
	}
	
	/**
	 * Reads thirteen keys: sex, terminalType and isMarriage through getInt, and the others as
	 * strings. createTime stays an unparsed string, and missing-key results are whatever JsonUtils
	 * returns.
	 */
	public PersonalNewData(JSONObject json)
	{
		createTime = JsonUtils.getStr(json,"createTime");
		sex = JsonUtils.getInt(json,"sex");
		hosId = JsonUtils.getStr(json,"hosId");
		usId = JsonUtils.getStr(json,"usId");
		token = JsonUtils.getStr(json,"token");
		bodyPhoto = JsonUtils.getStr(json,"bodyPhoto");
		nickname = JsonUtils.getStr(json,"nickname");
		terminalType = JsonUtils.getInt(json,"terminalType");
		mobilePhone = JsonUtils.getStr(json,"mobilePhone");
		isMarriage = JsonUtils.getInt(json,"isMarriage");
		forSalt = JsonUtils.getStr(json,"forSalt");
		address = JsonUtils.getStr(json,"address");
		company = JsonUtils.getStr(json,"company");

	}
	
	/**
	 * Writes every field, token and forSalt included, so the returned object carries both whenever
	 * they are non-null. Null strings are omitted because org.json's put removes a key given null.
	 */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("createTime", createTime);
			json.put("sex", sex);
			json.put("hosId", hosId);
			json.put("usId", usId);
			json.put("token", token);
			json.put("bodyPhoto", bodyPhoto);
			json.put("nickname", nickname);
			json.put("terminalType", terminalType);
			json.put("mobilePhone", mobilePhone);
			json.put("isMarriage", isMarriage);
			json.put("forSalt", forSalt);
			json.put("address", address);
			json.put("company", company);
		}
		catch (JSONException e)
		{
			// The exception is only printed, and the object is returned with whichever keys were
			// added before it occurred.
			e.printStackTrace();
		}
		
		return json;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getCompany()
	{
		return company;
	}

	public void setCompany(String company)
	{
		this.company = company;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public int getSex()
	{
		return sex;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public String getHosId()
	{
		return hosId;
	}

	public void setHosId(String hosId)
	{
		this.hosId = hosId;
	}

	public String getUsId()
	{
		return usId;
	}

	public void setUsId(String usId)
	{
		this.usId = usId;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getBodyPhoto()
	{
		return bodyPhoto;
	}

	public void setBodyPhoto(String bodyPhoto)
	{
		this.bodyPhoto = bodyPhoto;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public int getTerminalType()
	{
		return terminalType;
	}

	public void setTerminalType(int terminalType)
	{
		this.terminalType = terminalType;
	}

	public String getMobilePhone()
	{
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone)
	{
		this.mobilePhone = mobilePhone;
	}

	public int getIsMarriage()
	{
		return isMarriage;
	}

	public void setIsMarriage(int isMarriage)
	{
		this.isMarriage = isMarriage;
	}

	public String getForSalt()
	{
		return forSalt;
	}

	public void setForSalt(String forSalt)
	{
		this.forSalt = forSalt;
	}
	
	
}
