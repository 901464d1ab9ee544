/*
 * Turns queue entries from a JSON response into flat objects for display. The JSON constructor
 * gathers values from several nested objects into one set of fields: the notification record,
 * department, current record, patient record, patient and doctor. Where a value can come from two
 * keys, it applies a fallback. parseReportListData builds a list from the "items" array, and the
 * no-argument constructor and setters let callers build or adjust entries by hand.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCellListData implements Serializable{

	private static final long serialVersionUID = 3007192544487573045L;
	private String 	queueId;
	/**
	 * Taken from the notification record's "num", and stays 0 when there is no record.
	 */
	private int 	rmindNumber;
	/**
	 * Set to 1 when the entry has a notification record and 0 otherwise; it is set only here or
	 * through the setter.
	 */
	private int 	isClock;
	private String 	dep;
	/**
	 * Taken from the current record's "num", and 0 when that record is absent.
	 */
	private int 	curNnumber;
	private String 	JZNum;
	private int 	cellState;
	private int 	number;
	private String	curName;
	private String	curStatusDesc;
	
	private String expectWaitTime;
	private String expectCliniTime;
	private String docName;//医生名称
	
	public String getExpectWaitTime() {
		return expectWaitTime;
	}

	public void setExpectWaitTime(String expectWaitTime) {
		this.expectWaitTime = expectWaitTime;
	}

	public String getExpectCliniTime() {
		return expectCliniTime;
	}

	public void setExpectCliniTime(String expectCliniTime) {
		this.expectCliniTime = expectCliniTime;
	}

	public String getCurStatusDesc() {
		return curStatusDesc;
	}

	public void setCurStatusDesc(String curStatusDesc) {
		this.curStatusDesc = curStatusDesc;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}


	public MyCellListData() {
	}
	public MyCellListData(JSONObject json) {

		// The queue id comes from the top-level "id".
		queueId = JsonUtils.getStr(json, "id");

		JSONObject record = JsonUtils.getJson(json, "notifyRecord");
		if(record!=null){
			rmindNumber = JsonUtils.getInt(record, "num");
			isClock = 1;
		}else{
			isClock = 0;
		}

		JSONObject jdep = JsonUtils.getJson(json, "department");
		if(jdep!=null){
			dep = JsonUtils.getStr(jdep, "name");
		}
		// Falls back to the top-level "name" when the department object is missing or its name is
		// null or empty.
		if(dep==null||"".equals(dep)){
			dep = JsonUtils.getStr(json, "name");
		}
		
		JSONObject nrecord = JsonUtils.getJson(json, "currentRecord");
		if(nrecord!=null){
			curNnumber = JsonUtils.getInt(nrecord, "num");
		}
		
		JSONObject jkgson = JsonUtils.getJson(json, "patientRecord");
		// The display number, status, number and descriptions are filled only when a patient
		// record exists. Otherwise the ints stay 0 and the strings stay null.
		if(jkgson!=null){
			JZNum = JsonUtils.getStr(jkgson, "showNum");
			cellState = JsonUtils.getInt(jkgson, "status");
			number = JsonUtils.getInt(jkgson,"num");
			curStatusDesc = JsonUtils.getStr(jkgson, "statusDesc");
			
			// For example, if statusDesc is "" then the value of queueStatusDesc is used instead.
			if(curStatusDesc==null||curStatusDesc.length()==0){
				
				curStatusDesc = JsonUtils.getStr(jkgson, "queueStatusDesc");
			}
			
			/*获取过号时间和就诊时间*/
			expectWaitTime=JsonUtils.getStr(jkgson, "expectWaitTime");
			expectCliniTime=JsonUtils.getStr(jkgson, "expectCliniTime");
		}
		
		JSONObject preg = JsonUtils.getJson(jkgson,"patient");
		if(preg!=null){
			curName = JsonUtils.getStr(preg,"name");
		}
		
		// docName stays null when the entry has no doctor object.
		JSONObject doctor = JsonUtils.getJson(json, "doctor");
		if(doctor!=null){
			docName = JsonUtils.getStr(doctor,"name");
		}
		
		
		
	}
	public String getJZNum() {
		return JZNum;
	}
	public void setJZNum(String jZNum) {
		JZNum = jZNum;
	}
	
	
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		
		return json;
	}
	
	
	/**
	 * Returns an empty list when "items" is missing or has length 0. Otherwise it creates one
	 * entry per element, in array order.
	 */
	public static List<MyCellListData> parseReportListData(JSONObject json){
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		List<MyCellListData> data = new ArrayList<MyCellListData>();
		//判断数据是否为空
		if(jsonArray!=null&&jsonArray.length()!=0){
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				MyCellListData rlData = new MyCellListData(jsonObject);
				data.add(rlData);
			}
		}
		return data;
	}
	public String getDep() {
		return dep;
	}
	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getCurName() {
		return curName;
	}

	public void setCurName(String curName) {
		this.curName = curName;
	}

	public int getCurNnumber() {
		return curNnumber;
	}

	public void setCurNnumber(int curNnumber) {
		this.curNnumber = curNnumber;
	}

	public int getRmindNumber() {
		return rmindNumber;
	}

	public void setRmindNumber(int rmindNumber) {
		this.rmindNumber = rmindNumber;
	}

	public int getIsClock() {
		return isClock;
	}

	public void setIsClock(int isClock) {
		this.isClock = isClock;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getCellState() {
		return cellState;
	}

	public void setCellState(int cellState) {
		this.cellState = cellState;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}



	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}
}
