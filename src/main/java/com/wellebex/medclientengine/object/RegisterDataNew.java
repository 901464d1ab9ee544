/*
 * Holds one entry of a flat appointment list. Each field maps to a top-level JSON key of the same
 * name, read by the JSON constructor and written by toJson through JsonUtils. parseToList walks a
 * response's "items" array and builds one object per element. All values are kept as strings
 * except orderStatus and patStatus, which are ints.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时预约 获取预约列表数据
 */
public class RegisterDataNew implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -3910116799274066913L;
	
	private String regId;  //	String	挂号ID
	private String  accessRegId;  //	总的预约ID
	private String deptName; //		科室名称
	private String hosDistName;	//医院分院名称
	private String docName;		//医生名称
	private String patId;		//病人ID
	private String patName;		//病人姓名
	private String cardNo;		//卡片序列号
	private String phoneNo;		//病人手机号
	/**
	 * Kept as a string, so any arithmetic on the amount needs a parse by the caller.
	 */
	private String cost;	   //挂号费，单位为分
	private String serviceFee; //服务费
	private String regFee;	//挂号费
	private String takeIndex; //	取号序号
	private String takePassword; //	取号密码
	private String expectDate;	//预约日期
	private String expectTime; // 预约时间
	private String expectTimeInterval; //  预约时间区间
	private String expectAddr; // 取号地点
	private String createTime; //		订单创建时间，yyyy-MM-dd HH:mm:ss
	private String schId; //班次ID
	private String dayType; // 日期类型
	private String cancleTime;  //退号时间
	/**
	 * Along with patStatus, this is the only field read with getInt; every other field, takeIndex
	 * included, is read as text.
	 */
	private  int orderStatus;  //	订单状态
	private  int patStatus;  //	病人状态
	private String fb1;	 //保留字段1
	private String hosPatCardNo;// 医院的病人唯一编号
	
	
	/**
	 * Leaves every field null or zero, for callers that fill the object through setters.
	 */
	public RegisterDataNew(){
	}
	
	/**
	 * Each key equals its field name, so adding a field means adding the same key here, in toJson
	 * and in toString.
	 */
	public RegisterDataNew(JSONObject info){
		this.regId		   =	JsonUtils.getStr(info, "regId");	
		this.accessRegId	=	JsonUtils.getStr(info, "accessRegId");	
		this.deptName	=	JsonUtils.getStr(info, "deptName");	
		this.hosDistName	=	JsonUtils.getStr(info, "hosDistName");	
		this.docName	=	JsonUtils.getStr(info, "docName");	
		this.patId	=	JsonUtils.getStr(info, "patId");	
		this.patName	=	JsonUtils.getStr(info, "patName");	
		this.cardNo	=	JsonUtils.getStr(info, "cardNo");	
		this.phoneNo	=	JsonUtils.getStr(info, "phoneNo");	
		// Fee values are read with getStr, so numeric JSON values arrive here as text.
		this.cost =	JsonUtils.getStr(info, "cost");	
		this.serviceFee	=	JsonUtils.getStr(info, "serviceFee");	
		this.regFee	=	JsonUtils.getStr(info, "regFee");	
		this.takeIndex	=	JsonUtils.getStr(info, "takeIndex");	
		this.takePassword	=	JsonUtils.getStr(info, "takePassword");	
		this.expectDate	=	JsonUtils.getStr(info, "expectDate");	
		this.expectTime	=	JsonUtils.getStr(info, "expectTime");	
		this.expectTimeInterval	=	JsonUtils.getStr(info, "expectTimeInterval");	
		this.expectAddr	=	JsonUtils.getStr(info, "expectAddr");	
		this.createTime	=	JsonUtils.getStr(info, "createTime");	
		this.schId	=	JsonUtils.getStr(info, "schId");	
		this.dayType =	JsonUtils.getStr(info, "dayType");	
		this.cancleTime	=	JsonUtils.getStr(info, "cancleTime");	
		// Both status values are read as ints, so a missing key gives whatever default
		// JsonUtils.getInt returns.
		this.orderStatus	=	JsonUtils.getInt(info, "orderStatus");	
		this.patStatus	=	JsonUtils.getInt(info, "patStatus");	
		this.fb1 =	JsonUtils.getStr(info, "fb1");
		this.hosPatCardNo	=	JsonUtils.getStr(info, "hosPatCardNo");	
		
	}
	
	/**
	 * No try block is needed because JsonUtils.put is called without catching a checked
	 * JSONException. The keys mirror the constructor's, so the result can be passed back to
	 * RegisterDataNew(JSONObject).
	 */
	public JSONObject toJson()
	{
		JSONObject ordMain = new JSONObject();
		JsonUtils.put(ordMain, "regId", this.regId);
		JsonUtils.put(ordMain, "accessRegId", this.accessRegId);
		JsonUtils.put(ordMain, "deptName", this.deptName);
		JsonUtils.put(ordMain, "hosDistName", this.hosDistName);
		JsonUtils.put(ordMain, "docName", this.docName);
		JsonUtils.put(ordMain, "patId", this.patId);
		JsonUtils.put(ordMain, "patName", this.patName);
		// phoneNo is written before cardNo, the reverse of the constructor's order; JSON key order
		// carries no meaning, so the output is unaffected.
		JsonUtils.put(ordMain, "phoneNo", this.phoneNo);
		JsonUtils.put(ordMain, "cardNo", this.cardNo);
		JsonUtils.put(ordMain, "cost", this.cost);
		JsonUtils.put(ordMain, "serviceFee", this.serviceFee);
		JsonUtils.put(ordMain, "regFee", this.regFee);
		JsonUtils.put(ordMain, "takeIndex", this.takeIndex);
		JsonUtils.put(ordMain, "takePassword", this.takePassword);
		JsonUtils.put(ordMain, "expectDate", this.expectDate);
		JsonUtils.put(ordMain, "expectTime", this.expectTime);
		JsonUtils.put(ordMain, "expectTimeInterval", this.expectTimeInterval);
		JsonUtils.put(ordMain, "expectAddr", this.expectAddr);
		JsonUtils.put(ordMain, "createTime", this.createTime);
		JsonUtils.put(ordMain, "schId", this.schId);
		JsonUtils.put(ordMain, "dayType", this.dayType);
		JsonUtils.put(ordMain, "cancleTime", this.cancleTime);
		JsonUtils.put(ordMain, "orderStatus", this.orderStatus);
		JsonUtils.put(ordMain, "patStatus", this.patStatus);
		JsonUtils.put(ordMain, "fb1", this.fb1);
		JsonUtils.put(ordMain, "hosPatCardNo", this.hosPatCardNo);
		return ordMain;
	}
	
	/**
	 * 解析出预约列表数据
	 */
	public static List<RegisterDataNew> parseToList(JSONObject info)
	{   
		// The list is created up front so that the method returns an empty list rather than null.
		List<RegisterDataNew> list = new ArrayList<RegisterDataNew>();
		JSONArray array = JsonUtils.getJsonArray(info, "items");
		// If getJsonArray gives null, the loop is skipped and the empty list is returned.
		if(null != array){
			 for(int i = 0; i<array.length(); i++){
				 // The cast requires every element of items to be a JSON object.
				 JSONObject jsonObject = (JSONObject) array.opt(i);
				 RegisterDataNew data = new RegisterDataNew(jsonObject);
				 list.add(data);
		     }
		}
		return list;
	}
	
	
	public String getFb1() {
		return fb1;
	}

	public void setFb1(String fb1) {
		this.fb1 = fb1;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	public String getExpectAddr() {
		return expectAddr;
	}

	public void setExpectAddr(String expectAddr) {
		this.expectAddr = expectAddr;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}

	public String getRegId() {
		return regId;
	}
	public void setRegId(String regId) {
		this.regId = regId;
	}
	public String getAccessRegId() {
		return accessRegId;
	}
	public void setAccessRegId(String accessRegId) {
		this.accessRegId = accessRegId;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getPatId() {
		return patId;
	}
	public void setPatId(String patId) {
		this.patId = patId;
	}
	public String getPatName() {
		return patName;
	}
	public void setPatName(String patName) {
		this.patName = patName;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getRegFee() {
		return regFee;
	}
	public void setRegFee(String regFee) {
		this.regFee = regFee;
	}
	public String getTakeIndex() {
		return takeIndex;
	}
	public void setTakeIndex(String takeIndex) {
		this.takeIndex = takeIndex;
	}
	public String getTakePassword() {
		return takePassword;
	}
	public void setTakePassword(String takePassword) {
		this.takePassword = takePassword;
	}
	public String getExpectDate() {
		return expectDate;
	}
	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}
	public String getExpectTime() {
		return expectTime;
	}
	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}
	public String getExpectTimeInterval() {
		return expectTimeInterval;
	}
	public void setExpectTimeInterval(String expectTimeInterval) {
		this.expectTimeInterval = expectTimeInterval;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSchId() {
		return schId;
	}
	public void setSchId(String schId) {
		this.schId = schId;
	}
	public String getCancleTime() {
		return cancleTime;
	}
	public void setCancleTime(String cancleTime) {
		this.cancleTime = cancleTime;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getPatStatus() {
		return patStatus;
	}
	public void setPatStatus(int patStatus) {
		this.patStatus = patStatus;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getHosPatCardNo() {
		return hosPatCardNo;
	}

	public void setHosPatCardNo(String hosPatCardNo) {
		this.hosPatCardNo = hosPatCardNo;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, takePassword included, and any null field prints
		// as "null".
		return "RegisterDataNew [regId=" + regId + ", accessRegId="
				+ accessRegId + ", deptName=" + deptName + ", hosDistName="
				+ hosDistName + ", docName=" + docName + ", patId=" + patId
				+ ", patName=" + patName + ", cardNo=" + cardNo + ", phoneNo="
				+ phoneNo + ", cost=" + cost + ", serviceFee=" + serviceFee
				+ ", regFee=" + regFee + ", takeIndex=" + takeIndex
				+ ", takePassword=" + takePassword + ", expectDate="
				+ expectDate + ", expectTime=" + expectTime
				+ ", expectTimeInterval=" + expectTimeInterval + ", expectAddr="
				+ expectAddr + ", createTime=" + createTime + ", schId="
				+ schId + ", dayType=" + dayType + ", cancleTime="
				+ cancleTime + ", orderStatus=" + orderStatus + ", patStatus="
				+ patStatus + ", fb1=" + fb1 + ", hosPatCardNo=" + hosPatCardNo
				+ "]";
	}
	
	
}
