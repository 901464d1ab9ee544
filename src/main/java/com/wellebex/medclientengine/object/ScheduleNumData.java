/*
 * Holds one time entry of a schedule, identified by schId and accessSchId with an index, a time
 * and a remaining count, built from JSON and written back by toJson under the same five keys.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ScheduleNumData implements Serializable {
	private static final long serialVersionUID = -2094645074078065893L;
	// 排班id
	private String schId;
	// 接入排班id
	private String accessSchId;
	// 索引
	private String index;
	private String time;
	// 具体号源时间剩余
	private int timeRemainNo;

	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}

	public String getAccessSchId() {
		return accessSchId;
	}

	public void setAccessSchId(String accessSchId) {
		this.accessSchId = accessSchId;
	}

	public int getTimeRemainNo() {
		return timeRemainNo;
	}

	public void setTimeRemainNo(int timeRemainNo) {
		this.timeRemainNo = timeRemainNo;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		JsonUtils.put(jo, "schId", schId);
		JsonUtils.put(jo, "index", index);
		JsonUtils.put(jo, "time", time);
		JsonUtils.put(jo, "timeRemainNo", timeRemainNo);
		JsonUtils.put(jo, "accessSchId", accessSchId);
		return jo;
	}

	/**
	 * The only constructor takes JSON, so every instance starts from a JSON object; timeRemainNo
	 * is read with getInt and the other four as strings.
	 */
	public ScheduleNumData(JSONObject jo) {
		schId = JsonUtils.getStr(jo, "schId");
		accessSchId = JsonUtils.getStr(jo, "accessSchId");
		index = JsonUtils.getStr(jo, "index");
		time = JsonUtils.getStr(jo, "time");
		timeRemainNo = JsonUtils.getInt(jo, "timeRemainNo");
	}

}
