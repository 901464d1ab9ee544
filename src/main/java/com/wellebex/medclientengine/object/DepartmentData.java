/*
 * Holds a department read from JSON, combining plain string fields, a nested image URL, integer
 * pointX and pointY values, and a text schedule built from morning and afternoon time ranges.
 * parseDepartmentListData builds one record per element of an "items" array. toJson writes the
 * fields back under the keys the constructor reads, except the schedule, which it leaves out.
 * Every field also has a setter, so callers can fill or change values after parsing.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentData implements Serializable {
	private static final long serialVersionUID = -7484284654543249387L;
	
	/**
	 * ID, address and addr are separate fields, filled from the distinct keys "id", "address" and
	 * "addr".
	 */
	private String ID = null;
    private String name = null;
    private String address = null;
    private String reminder = null;
    private String detail = null;
    private String image = null;
    private String time = null;
    private String cost = null;
    private String phoneNo;
    private String deptId;
    private String deptName;
    private String resume;
    private String hosId;
    private String hosDistId;
    private String hosDistName;
    private String remark;
    private String addr;
    private String priority;    
    private String sectId;
    private String sectName;
    private String sectSummary;
    private int pointX;
    private int pointY;
        
    /**
     * Leaves every string field null, including time, so getScheduleTime then returns null instead
     * of text; pointX and pointY start at 0.
     */
    public DepartmentData() {};
    
    
    public DepartmentData(JSONObject json){
    	sectId = JsonUtils.getStr(json, "sectId");
    	sectName = JsonUtils.getStr(json, "sectName");
    	sectSummary = JsonUtils.getStr(json, "sectSummary");
        ID = JsonUtils.getStr(json, "id");
        name = JsonUtils.getStr(json, "name");
        address = JsonUtils.getStr(json, "address");
        reminder = JsonUtils.getStr(json, "reminder");
        detail = JsonUtils.getStr(json, "description");
        cost = JsonUtils.getStr(json, "cost");
        JSONObject jsonImage = JsonUtils.getJson(json, "image");
        // image stays null when the JSON has no "image" object.
        if (jsonImage != null) {
            image = JsonUtils.getStr(jsonImage,"url");
        }
        // time starts empty and gains one line per usable range. A range needs at least two
        // entries, and only the first two are used as start and end.
        time = "";
        JSONObject jsonTime = JsonUtils.getJson(json, "time");
        if (jsonTime != null){
            JSONArray jsonTimeAM = JsonUtils.getJsonArray(jsonTime, "am");
            // For example, am ["08:00","12:00"] and pm ["14:00","17:30"] give "\r\n上午
            // 08:00-12:00\r\n下午 14:00-17:30". Each line starts with a CRLF break, including the
            // first.
            if(jsonTimeAM != null && jsonTimeAM.length()>1){
                time +="\r\n上午 "; 
                time +=(String)jsonTimeAM.opt(0);
                time +="-"; 
                time +=(String)jsonTimeAM.opt(1); 
            }
            JSONArray jsonTimePM = JsonUtils.getJsonArray(jsonTime, "pm");
            if(jsonTimePM != null && jsonTimePM.length()>1){
                time +="\r\n下午 "; 
                time +=(String)jsonTimePM.opt(0);
                time +="-"; 
                time +=(String)jsonTimePM.opt(1); 
            }
        }else{
            time += "周一至周日";
        }
        // Prefers "telNo" when that key is present and otherwise reads "phoneNo"; a null json also
        // goes to the "phoneNo" key.
        phoneNo = JsonUtils.getStr(json, json != null && json.has("telNo") ? "telNo" : "phoneNo");
        deptId = JsonUtils.getStr(json, "deptId");
        deptName = JsonUtils.getStr(json, "deptName");
        resume = JsonUtils.getStr(json, "resume");
        hosId = JsonUtils.getStr(json, "hosId");
        hosDistId = JsonUtils.getStr(json, "hosDistId");
        hosDistName = JsonUtils.getStr(json, "hosDistName");
        remark = JsonUtils.getStr(json, "remark");
        addr = JsonUtils.getStr(json, "addr");
        priority = JsonUtils.getStr(json, "priority");
        pointX = JsonUtils.getInt(json, "pointX");
        pointY = JsonUtils.getInt(json, "pointY");
    }
    
	public String getReminder(){
		return reminder;
	}
	
	@Override
    public String toString() {
        return name;
    }
	
	public String getScheduleTime(){
		return time;
	}
	
	/**
	 * The phone number is always written as "phoneNo", even when it was read from "telNo", so
	 * reparsing still finds it. The image is written as a nested object even when the URL is null.
	 * The schedule is not written, so a record rebuilt from this JSON gets the every-day fallback
	 * text.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("phoneNo", phoneNo);
			json.put("id", ID);
			json.put("name", name);
			json.put("address", address);
			json.put("reminder", reminder);
			json.put("description", detail);
			json.put("cost", cost);
			JSONObject jsonImage = new JSONObject();
			jsonImage.put("url", image);
			json.put("image", jsonImage);
			json.put("deptId", deptId);
			json.put("deptName", deptName);
			json.put("resume", resume);
			json.put("hosId", hosId);
			json.put("hosDistId", hosDistId);
			json.put("hosDistName", hosDistName);
			json.put("remark", remark);
			json.put("addr", addr);
			json.put("priority", priority);
			json.put("sectId", sectId);
			json.put("sectName", sectName);
			json.put("sectSummary", sectSummary);
			json.put("pointX", pointX);
			json.put("pointY", pointY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSectId() {
		return sectId;
	}


	public String getSectName() {
		return sectName;
	}


	public String getSectSummary() {
		return sectSummary;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns an empty string when no address was read, unlike the other getters, which return
	 * null.
	 */
	public String getAddress() {
		return address == null ? "" : address;
	}

	public String getDetail() {
		return detail;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns an empty list, never null, when "items" is missing, and records keep the order of
	 * the array.
	 */
	public static List<DepartmentData> parseDepartmentListData(JSONObject json){
        List<DepartmentData> listDepartment = new ArrayList<DepartmentData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                DepartmentData data = new DepartmentData(jsonObject);
                listDepartment.add(data);
            }
        }else{
            return listDepartment;
        }
        return listDepartment;
    }

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * Returns the same schedule text as getScheduleTime.
	 */
	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public String getDeptId() {
		return deptId;
	}


	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}


	public String getDeptName() {
		return deptName;
	}


	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}


	public String getResume() {
		return resume;
	}


	public void setResume(String resume) {
		this.resume = resume;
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


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public String getAddr() {
		return addr;
	}


	public void setAddr(String addr) {
		this.addr = addr;
	}


	public String getPriority() {
		return priority;
	}


	public void setPriority(String priority) {
		this.priority = priority;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setDetail(String detail) {
		this.detail = detail;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public void setReminder(String reminder) {
		this.reminder = reminder;
	}


	public String getHosDistName() {
		return hosDistName;
	}


	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}


	public int getPointY() {
		return pointY;
	}


	public void setPointY(int pointY) {
		this.pointY = pointY;
	}


	public int getPointX() {
		return pointX;
	}


	public void setPointX(int pointX) {
		this.pointX = pointX;
	}


	public void setSectId(String sectId) {
		this.sectId = sectId;
	}


	public void setSectName(String sectName) {
		this.sectName = sectName;
	}


	public void setSectSummary(String sectSummary) {
		this.sectSummary = sectSummary;
	}
	
	
}
