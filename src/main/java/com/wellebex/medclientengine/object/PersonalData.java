/*
 * Represents a user's personal profile in ten fields, built either by copying another instance or
 * from a JSONObject, and serialized back with toJson. The field ID travels under the lowercase
 * JSON key "id", and identity_card is reached through getIdentity and setIdentity. ID has no
 * setter, so it is fixed by whichever constructor made the instance.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**人员数据对象*/
public class PersonalData implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it breaks deserialization of earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = -3898493671992123524L;
	/**用户注册的唯一号码*/
	private String ID;
	/**身份证号*/
	private String identity_card;
	/**真实姓名*/
	private String realname;
	/**昵称*/
	private String nickname;
	/**0：女，1：男*/
	private int sex;
	/**手机号*/
	private String phone;
	/**邮箱*/
	private String email;
	/**地址*/
	private String address;
	/**公司*/
	private String company;
	/**婚否*/
	private int married;
	
	/**
	 * Copies field by field through the getters. The String fields are immutable, so the copy
	 * shares no mutable state with its source. A null argument throws NullPointerException. There
	 * is no no-arg constructor, so every instance starts from another instance or from JSON.
	 */
	public PersonalData(PersonalData plData)
	{
		this.ID = plData.getID();
		this.identity_card = plData.getIdentity();
		this.realname = plData.getRealname();
		this.nickname = plData.getNickname();
		this.sex = plData.getSex();
		this.phone = plData.getPhone();
		this.email = plData.getEmail();
		this.address = plData.getAddress();
		this.company = plData.getCompany();
		this.married = plData.getMarried();
	}
	
	public PersonalData(JSONObject json)
	{
		// The lowercase "id" key fills ID, and toJson writes the value back under that same key.
		ID = JsonUtils.getStr(json, "id");
		identity_card = JsonUtils.getStr(json, "identity_card");
		realname = JsonUtils.getStr(json, "realname");
		nickname = JsonUtils.getStr(json, "nickname");
		sex = JsonUtils.getInt(json, "sex");
		phone = JsonUtils.getStr(json, "phone");
		email = JsonUtils.getStr(json, "email");
		address = JsonUtils.getStr(json, "address");
		company = JsonUtils.getStr(json, "company");
		married = JsonUtils.getInt(json, "married");
	}
	
	/**
	 * Writes all ten fields under the keys the JSON constructor reads. Null strings are dropped by
	 * org.json's put, and on JSONException the object is returned with the keys added so far.
	 */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("id", ID);
			json.put("identity_card", identity_card);
			json.put("realname", realname);
			json.put("nickname", nickname);
			json.put("sex", sex);
			json.put("phone", phone);
			json.put("email", email);
			json.put("address", address);
			json.put("company", company);
			json.put("married", married);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json;
	}
	
	public void setIdentity(String identity)
	{
		this.identity_card = identity;
	}
	public void setRealname(String realname)
	{
		this.realname = realname;
	}
	public String getIdentity()
	{
		return identity_card;
	}
	public String getRealname()
	{
		return realname;
	}
	
	public String getID()
	{
		return ID;
	}
	
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String name)
	{
		this.nickname = name;
	}
	/**
	 * Turns sex into a display label: 0 gives "女", 1 gives "男", and any other value, such as 2 or
	 * -1, gives an empty string rather than null.
	 */
	public String getSexString()
	{
		String s = "" ;
		if( sex == 0 )
		{
			s = "女";
		}
		else if( 1 == sex )
		{
			s = "男";
		}
		return s;
	}
	public int getSex()
	{
		return sex;
	}
	public void setSex( int sex_param )
	{
		this.sex = sex_param;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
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
	public int getMarried()
	{
		return married;
	}
	public void setMarried(int married)
	{
		this.married = married;
	}
}
