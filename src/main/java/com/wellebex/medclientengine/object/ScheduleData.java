/*
 * Models one schedule slot: date, weekday, shift, cost, remaining and total counts, status and
 * registration status, all parsed from JSON. parseScheduleData2 builds a single slot and attaches
 * its "items" array as a list of Index entries. The other parsers read "items" as rows of slot
 * objects and flatten them row by row into a list with a fixed 2, 4 or 5 entries per row, using
 * null for empty cells. getDesc and getDescNoRest build short display strings from remain and
 * total.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleData implements Serializable {
	private static final long serialVersionUID = -9021197825911646206L;
	private String ID = null;// 唯一标识
	private String date = null;// 日期

	private String day = null;// 星期几
	/**
	 * The default of 3 only holds for the no-argument constructor; the JSON constructor overwrites
	 * shift.
	 */
	private int shift = 3;// 上午，下午;
	private float cost = 0;// 费用
	private int remain = 0;// 剩余号数
	/**
	 * Read from and written back to the "res_no" key.
	 */
	private int total = 0;// 总号数
	private int status = 0;// 状态
	private String dayType = null;// 日期类型
	private String regStatus;// 挂号状态
	
	private List<Index>indies;
	/**
	 * One numbered entry in a slot's list. hasTaken and time are public fields, while index is
	 * only readable through getIndex.
	 */
	public static class Index implements Serializable{
		public boolean hasTaken;
		public String time;
		private int index;
		/**
		 * A null json leaves the defaults: index 0, time null, hasTaken false.
		 */
		Index(JSONObject json){
			if(json != null){
				index=JsonUtils.getInt(json, "index");
				time=JsonUtils.getStr(json, "time");
				// Only a "taken" value of exactly 1 counts as taken; 0, 2 or any other number
				// gives false.
				hasTaken=(JsonUtils.getInt(json, "taken")==1);
			}
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public int getIndex() {
			return index;
		}
	}

	public ScheduleData() {

	}

	/**
	 * total comes from "res_no", and status from "status" (also returned by getState).
	 */
	public ScheduleData(JSONObject json) {
		ID = JsonUtils.getStr(json, "id");
		date = JsonUtils.getStr(json, "date");
		day = JsonUtils.getStr(json, "day");
		shift = JsonUtils.getInt(json, "shift");
		cost = JsonUtils.getFloat(json, "cost");
		remain = JsonUtils.getInt(json, "remain");
		status = JsonUtils.getInt(json, "status");
		total = JsonUtils.getInt(json, "res_no");
		dayType = JsonUtils.getStr(json, "dayType");
		regStatus = JsonUtils.getStr(json, "regStatus");
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(String regStatus) {
		this.regStatus = regStatus;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setShift(int shift) {
		this.shift = shift;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}
	
	/**
	 * The slot's own fields come from the same top-level object that holds "items". When "items"
	 * is absent the built object is discarded and null is returned. Elements that are not objects
	 * are skipped, so the Index list can be shorter than the array.
	 */
	public static ScheduleData parseScheduleData2(JSONObject json) {
		
		ScheduleData data=new ScheduleData(json);
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		if (jsonArray == null) {
			data = null;
		} else {
			List<Index> list = new ArrayList<Index>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject indexJson = JsonUtils.getJson(jsonArray, i);
					if (indexJson != null)
						list.add(new Index(indexJson));
				}
			}
			data.setIndies(list);
		}
		return data;
	}

	/**
	 * Returns null, not an empty list, when "items" is absent. Each row that is an array adds
	 * exactly two entries, with null for a missing or non-object cell. Rows that are not arrays
	 * add nothing, which shifts the pairing of later rows. For example, [[a,b],[c]] gives
	 * [A,B,C,null].
	 */
	public static List<ScheduleData> parseScheduleData(JSONObject json) {
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		List<ScheduleData> list = null;
		if (jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<ScheduleData>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray scheduleDataJsonArray = jsonArray.optJSONArray(i);
					//First column
					if (scheduleDataJsonArray != null) {
						JSONObject scheduleDataJson1 = scheduleDataJsonArray
								.optJSONObject(0);
						if (scheduleDataJson1 == null)
							list.add(null);
						else
							list.add(new ScheduleData(scheduleDataJson1));
						//Second column
						JSONObject scheduleDataJson2 = scheduleDataJsonArray
								.optJSONObject(1);
						if (scheduleDataJson2 == null) {
							list.add(null);
						} else
							list.add(new ScheduleData(scheduleDataJson2));
					}
				}
			}
		}
		return list;
	}

	/**
	 * Same scheme with four entries per array row; a row [x] gives [X,null,null,null]. The list
	 * therefore has a length of 4 per array row, and position i*4+c holds column c of row i.
	 */
	public static List<ScheduleData> parseScheduleDataFourColumn(JSONObject json) {
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		List<ScheduleData> list = null;
		if (jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<ScheduleData>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray scheduleDataJsonArray = jsonArray.optJSONArray(i);
					//First column
					if(scheduleDataJsonArray != null){
						JSONObject scheduleDataJson1 = scheduleDataJsonArray
								.optJSONObject(0);
						if (scheduleDataJson1 == null)
							list.add(null);
						else
							list.add(new ScheduleData(scheduleDataJson1));
						//Second column
						JSONObject scheduleDataJson2 = scheduleDataJsonArray
								.optJSONObject(1);
						if (scheduleDataJson2 == null) {
							list.add(null);
						}else
						    list.add(new ScheduleData(scheduleDataJson2));
						//Third column
						JSONObject scheduleDataJson3 = scheduleDataJsonArray
								.optJSONObject(2);
						if(scheduleDataJson3 == null){
							list.add(null);
						}else
						    list.add(new ScheduleData(scheduleDataJson3));
						
						//Fourth column
						JSONObject scheduleDataJson4 = scheduleDataJsonArray
								.optJSONObject(3);
						if(scheduleDataJson4 == null){
							list.add(null);
						}else
							list.add(new ScheduleData(scheduleDataJson4));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Five entries per array row, filled the same way; cells past the end of a short row become
	 * null, e.g. [x,y] gives [X,Y,null,null,null].
	 */
	public static List<ScheduleData> parseScheduleDataFiveColumn(JSONObject json) {
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		List<ScheduleData> list = null;
		if (jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<ScheduleData>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray scheduleDataJsonArray = jsonArray.optJSONArray(i);
					//First column
					if(scheduleDataJsonArray != null){
						JSONObject scheduleDataJson1 = scheduleDataJsonArray.optJSONObject(0);
						if (scheduleDataJson1 == null)
							list.add(null);
						else
							list.add(new ScheduleData(scheduleDataJson1));
						//Second column
						JSONObject scheduleDataJson2 = scheduleDataJsonArray
								.optJSONObject(1);
						if (scheduleDataJson2 == null) {
							list.add(null);
						}else
						    list.add(new ScheduleData(scheduleDataJson2));
						//Third column
						JSONObject scheduleDataJson3 = scheduleDataJsonArray
								.optJSONObject(2);
						if(scheduleDataJson3 == null){
							list.add(null);
						}else
						    list.add(new ScheduleData(scheduleDataJson3));
						
						//Fourth column
						JSONObject scheduleDataJson4 = scheduleDataJsonArray
								.optJSONObject(3);
						if(scheduleDataJson4 == null){
							list.add(null);
						}else
							list.add(new ScheduleData(scheduleDataJson4));
						//Fifth column
						JSONObject scheduleDataJson5 = scheduleDataJsonArray
							.optJSONObject(4);
						if(scheduleDataJson5 == null){
							list.add(null);
						}else
							list.add(new ScheduleData(scheduleDataJson5));
					}
				}
			}
		}
		return list;
	}

	/**
	 * Keys match those the constructor reads, including "res_no" for total, so those fields
	 * survive a round trip; the Index list is not written. If a put throws, for example for a
	 * non-finite cost, the trace is printed and the returned object holds only the keys put before
	 * it.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
		    json.put("id", ID);
		    json.put("date", date);
		    json.put("day", day);
		    json.put("shift", shift);
		    json.put("cost", cost);
		    json.put("remain", remain);
		    json.put("status", status);
            json.put("res_no", total);
            json.put("dayType", dayType);
            json.put("regStatus", regStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json;
	}

	public float getCost() {
		return cost;
	}

	public String getDate() {
		return date;
	}

	public String getDay() {
		return day;
	}

	/**
	 * Returns null when remain is 0; otherwise it is the prefix plus remain, e.g. remain 5 gives
	 * "余5".
	 */
	public String getDescNoRest() {
		if (remain == 0)
			return null;
		String remainStr = "余" + getRemain();
		return remainStr;
	}

	/**
	 * Returns null whenever remain is 0. A remain of -1 is shown as 0, e.g. total 20 and remain -1
	 * give "总20余0". Any other value is shown as is, e.g. total 20 and remain 5 give "总20余5".
	 */
	public String getDesc() {
		String desc = null;
		if (getRemain() != -1) {
			if(remain==0)
				desc=null;
			else
			desc = "总" + getTotal() + "余" + getRemain();
		} else {
			if(remain==0)
				desc=null;
			else
			desc = "总" + getTotal() + "余" + 0;
		}
		
		return desc;
	}

	public String getID() {
		return ID;
	}

	public List<Index> getIndies() {
		return indies;
	}

	public int getRemain() {
		return remain;
	}

	public int getShift() {
		return shift;
	}

	/**
	 * Returns the same status field as getStatus.
	 */
	public int getState() {
		return status;
	}

	public int getTotal() {
		return total;
	}

	public void setIndies(List<Index> indies) {
		this.indies = indies;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
