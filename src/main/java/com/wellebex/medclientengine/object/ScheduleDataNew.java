/*
 * Holds one schedule record read from JSON, and turns a response's "items" array into either a
 * flat list or records grouped by day. The JSON constructor and toJson use the same twenty-three
 * keys. A few extra fields are filled only through setters. parseToList keeps the array order.
 * parseToListMap groups records by their exact schDate string, then sorts the groups by the
 * calendar day that string parses to.
 */
package com.wellebex.medclientengine.object;

import android.annotation.SuppressLint;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleDataNew implements Serializable {
	private static final long serialVersionUID = -6787833523542744089L;
	// 排班号
	private String schId2;
	/**
	 * schId2, this field, schAmDate and schPmDate are neither read by the JSON constructor nor
	 * written by toJson; only their setters change them.
	 */
	private String schId3;
	private String schAmDate;
	private String schPmDate;
	private String accessSchId;
	// 0：about 1：上午 2：下午
	public int type;
	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(String hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getSectId() {
		return sectId;
	}

	public void setSectId(String sectId) {
		this.sectId = sectId;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public int getResNo() {
		return resNo;
	}

	public void setResNo(int resNo) {
		this.resNo = resNo;
	}

	public int getRemainNo() {
		return remainNo;
	}

	public void setRemainNo(int remainNo) {
		this.remainNo = remainNo;
	}

	public String getSchDate() {
		return schDate;
	}

	public void setSchDate(String schDate) {
		this.schDate = schDate;
	}

	public String getWeekType() {
		return weekType;
	}

	public void setWeekType(String weekType) {
		this.weekType = weekType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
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

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getMediLevel() {
		return mediLevel;
	}

	public void setMediLevel(String mediLevel) {
		this.mediLevel = mediLevel;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	public String getRegTypeName() {
		return regTypeName;
	}

	public void setRegTypeName(String regTypeName) {
		this.regTypeName = regTypeName;
	}

	public String getDeptAddr() {
		return deptAddr;
	}

	public void setDeptAddr(String deptAddr) {
		this.deptAddr = deptAddr;
	}

	public String getSchId3() {
		return schId3;
	}

	public void setSchId3(String schId3) {
		this.schId3 = schId3;
	}

	public String getSchId2() {
		return schId2;
	}

	public void setSchId2(String schId2) {
		this.schId2 = schId2;
	}

	public String getSchAmDate() {
		return schAmDate;
	}

	public void setSchAmDate(String schAmDate) {
		this.schAmDate = schAmDate;
	}

	public String getSchPmDate() {
		return schPmDate;
	}

	public void setSchPmDate(String schPmDate) {
		this.schPmDate = schPmDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccessSchId() {
		return accessSchId;
	}

	public void setAccessSchId(String accessSchId) {
		this.accessSchId = accessSchId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Leaves every String null and every int 0 for the caller to fill through setters.
	 */
	public ScheduleDataNew() {
	}

	// 排班id
	private String schId;
	// 医院id
	private String hosId;
	// 院区id
	private String hosDistId;
	// 科室id
	private String sectId;
	// 医生id
	private String docId;
	// 子科室id
	private String deptId;
	// 号源总量
	private int resNo;
	// 排班剩余量
	private int remainNo;
	// 排班日期
	private String schDate;
	// 是否出诊类型
	// 0 or null 非接诊日 1 接诊
	private String weekType;
	// 出诊时间
	private String startTime;
	// 上下午类型 上午 下午 夜间
	// am
	// pm
	// night
	// ear
	// ent
	private String dayType;
	// 费用
	private String cost;
	// 费用
	private String serviceFee;
	// 医生名称
	private String docName;
	private String mediLevel;
	// 子科室名称
	private String deptName;
	// 科室名称
	private String sectName;
	// 院区名称
	private String hosDistName;
	// 号别名称
	private String regTypeName;
	// 科室地址
	private String deptAddr;
	private String status;

	/**
	 * Copies twenty-three keys into fields of the same name, reading resNo and remainNo with
	 * getInt and the rest as strings. schId2, schId3, schAmDate, schPmDate and type keep their
	 * defaults.
	 */
	public ScheduleDataNew(JSONObject jo) {
		schId = JsonUtils.getStr(jo, "schId");
		hosId = JsonUtils.getStr(jo, "hosId");
		hosDistId = JsonUtils.getStr(jo, "hosDistId");
		sectId = JsonUtils.getStr(jo, "sectId");
		docId = JsonUtils.getStr(jo, "docId");
		deptId = JsonUtils.getStr(jo, "deptId");
		resNo = JsonUtils.getInt(jo, "resNo");
		remainNo = JsonUtils.getInt(jo, "remainNo");
		schDate = JsonUtils.getStr(jo, "schDate");
		weekType = JsonUtils.getStr(jo, "weekType");
		startTime = JsonUtils.getStr(jo, "startTime");
		dayType = JsonUtils.getStr(jo, "dayType");
		cost = JsonUtils.getStr(jo, "cost");
		serviceFee = JsonUtils.getStr(jo, "serviceFee");
		docName = JsonUtils.getStr(jo, "docName");
		mediLevel = JsonUtils.getStr(jo, "mediLevel");
		deptName = JsonUtils.getStr(jo, "deptName");
		sectName = JsonUtils.getStr(jo, "sectName");
		hosDistName = JsonUtils.getStr(jo, "hosDistName");
		regTypeName = JsonUtils.getStr(jo, "regTypeName");
		deptAddr = JsonUtils.getStr(jo, "deptAddr");
		accessSchId = JsonUtils.getStr(jo, "accessSchId");
		status = JsonUtils.getStr(jo, "status");
	}

	/**
	 * Writes the same key names the JSON constructor reads, so the output can be fed back into it;
	 * the five setter-only fields are not written.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "schId", schId);
		JsonUtils.put(jo, "hosId", hosId);
		JsonUtils.put(jo, "hosDistId", hosDistId);
		JsonUtils.put(jo, "sectId", sectId);
		JsonUtils.put(jo, "docId", docId);
		JsonUtils.put(jo, "deptId", deptId);
		JsonUtils.put(jo, "resNo", resNo);
		JsonUtils.put(jo, "remainNo", remainNo);
		JsonUtils.put(jo, "schDate", schDate);
		JsonUtils.put(jo, "weekType", weekType);
		JsonUtils.put(jo, "startTime", startTime);
		JsonUtils.put(jo, "dayType", dayType);
		JsonUtils.put(jo, "cost", cost);
		JsonUtils.put(jo, "serviceFee", serviceFee);
		JsonUtils.put(jo, "docName", docName);
		JsonUtils.put(jo, "mediLevel", mediLevel);
		JsonUtils.put(jo, "deptName", deptName);
		JsonUtils.put(jo, "sectName", sectName);
		JsonUtils.put(jo, "hosDistName", hosDistName);
		JsonUtils.put(jo, "regTypeName", regTypeName);
		JsonUtils.put(jo, "deptAddr", deptAddr);
		JsonUtils.put(jo, "accessSchId", accessSchId);
		JsonUtils.put(jo, "status", status);
		return jo;
	}

	/**
	 * Gives an empty list when getJsonArray yields null for "items"; otherwise one record per
	 * element, in array order. Each element is cast to JSONObject, so an element of another type
	 * throws ClassCastException.
	 */
	public static List<ScheduleDataNew> parseToList(JSONObject jo) {
		List<ScheduleDataNew> list = new ArrayList<ScheduleDataNew>();
		JSONArray jaList = JsonUtils.getJsonArray(jo, "items");
		if (jaList != null) {
			for (int i = 0; i < jaList.length(); i++) {
				JSONObject jObj = (JSONObject) jaList.opt(i);
				ScheduleDataNew s = new ScheduleDataNew(jObj);
				list.add(s);
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * The annotation silences Android lint's locale warning for the SimpleDateFormat built in the
	 * comparator.
	 */
	@SuppressLint("SimpleDateFormat")
	public static List<Entry<String, List<ScheduleDataNew>>> parseToListMap(JSONObject jo) {
		// A HashMap keeps no order, so the sort below is what orders the days. Records within one
		// day keep their order from "items". Different strings for the same day form separate
		// groups.
		Map<String, List<ScheduleDataNew>> map=new HashMap<String, List<ScheduleDataNew>>();
		JSONArray jaList = JsonUtils.getJsonArray(jo, "items");
		if (jaList != null) {
			for (int i = 0; i < jaList.length(); i++) {
				JSONObject jObj = (JSONObject) jaList.opt(i);
				ScheduleDataNew s = new ScheduleDataNew(jObj);
				// The first record for a date creates its group; later records with that date,
				// null included, are appended to it.
				if (!map.containsKey(s.getSchDate())) {
					List<ScheduleDataNew> list=new ArrayList<ScheduleDataNew>();
					list.add(s);
					map.put(s.getSchDate(), list);
				}else {
					List<ScheduleDataNew> list=map.get(s.getSchDate());
					list.add(s);
				}
			}
		} 
		List<Entry<String, List<ScheduleDataNew>>> listMap=new ArrayList<Map.Entry<String,List<ScheduleDataNew>>>(map.entrySet());
		// Sorts by ascending calendar day; Collections.sort is stable, so entries that compare
		// equal keep the map's iteration order.
		Collections.sort(listMap, new Comparator<Entry<String,List<ScheduleDataNew>>>() {

			@Override
			public int compare(Entry<String, List<ScheduleDataNew>> lhs,
					Entry<String, List<ScheduleDataNew>> rhs) {
				// DateFormat.parse(String) may stop after the leading "yyyy-MM-dd", so a key with
				// text after the date sorts by that date.
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				String key1=lhs.getKey();
				String key2=rhs.getKey();
				int diff=0;
				// A key that fails to parse, null included, throws inside the try and leaves diff
				// at 0, so it compares equal to every other key.
				try {
					Date maxDate=dateFormat.parse(key1);
					Date minDate=dateFormat.parse(key2);
					// temp is the gap in milliseconds; keys one day apart give about 86,400,000 or
					// its negative, which become 1 or -1.
					long temp=maxDate.getTime()-minDate.getTime();
					if (temp>0) {
						diff=1;
					}else if(temp<0){
						diff=-1;
					}
				} catch (Exception e) {
				}
				return diff;
			}
		});
		return listMap;
	}

	/**
	 * Includes the five setter-only fields that toJson leaves out.
	 */
	@Override
	public String toString() {
		return "ScheduleDataNew [schId2=" + schId2 + ", schId3=" + schId3
				+ ", schAmDate=" + schAmDate + ", schPmDate=" + schPmDate
				+ ", accessSchId=" + accessSchId + ", type=" + type
				+ ", schId=" + schId + ", hosId=" + hosId + ", hosDistId="
				+ hosDistId + ", sectId=" + sectId + ", docId=" + docId
				+ ", deptId=" + deptId + ", resNo=" + resNo + ", remainNo="
				+ remainNo + ", schDate=" + schDate + ", weekType=" + weekType
				+ ", startTime=" + startTime + ", dayType=" + dayType
				+ ", cost=" + cost + ", serviceFee=" + serviceFee
				+ ", docName=" + docName + ", mediLevel=" + mediLevel
				+ ", deptName=" + deptName + ", sectName=" + sectName
				+ ", hosDistName=" + hosDistName + ", regTypeName="
				+ regTypeName + ", deptAddr=" + deptAddr + ", status=" + status
				+ "]";
	}

}
