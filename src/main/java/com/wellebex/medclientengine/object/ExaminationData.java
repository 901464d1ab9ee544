/*
 * Holds one examination report entry as nine string fields (ids, links, time, reason, category and
 * report type), each mapped to a JSON key of the same name. The JSON constructor and toJson mirror
 * each other. parseExaminationListData builds the list of entries from the "items" array of a
 * response.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 放射检查,检验
 */
public class ExaminationData implements Serializable {

	private static final long serialVersionUID = 4344444570692670498L;
	private String id;
	/**
	 * checkReson has this spelling in the field, the accessors and the JSON key; renaming only one
	 * of them stops that value from being read.
	 */
	private String  url, checkTime, checkReson , checkCategory;
	private String checkCategoryName, reportId, detailUrl, reportType;
	
	
	/**
	 * Leaves all fields null, for filling through setters.
	 */
	public ExaminationData() {
		super();
	}
	/**
	 * Copies each field from the key of the same name; a field whose key is missing gets whatever
	 * JsonUtils.getStr returns for it.
	 */
	public ExaminationData(JSONObject json) {
		super();
		id = JsonUtils.getStr(json, "id");
		url = JsonUtils.getStr(json, "url");
		checkTime = JsonUtils.getStr(json, "checkTime");
		checkReson = JsonUtils.getStr(json, "checkReson");
		checkCategory = JsonUtils.getStr(json, "checkCategory");
		checkCategoryName = JsonUtils.getStr(json, "checkCategoryName");
		reportId = JsonUtils.getStr(json, "reportId");
		detailUrl = JsonUtils.getStr(json, "detailUrl");
		reportType = JsonUtils.getStr(json, "reportType");
		
	}
	/**
	 * Writes the same nine keys the constructor reads, so this method's output can be fed back
	 * into the JSON constructor.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "url", url);
		JsonUtils.put(json, "checkTime", checkTime);
		JsonUtils.put(json, "checkReson", checkReson);
		JsonUtils.put(json, "checkCategory", checkCategory);
		JsonUtils.put(json, "checkCategoryName", checkCategoryName);
		JsonUtils.put(json, "reportId", reportId);
		JsonUtils.put(json, "detailUrl", detailUrl);
		JsonUtils.put(json, "reportType", reportType);
		return json;
	}
	
    // 解析检查,检验列表
    public static List<ExaminationData> parseExaminationListData(JSONObject json) {

        List<ExaminationData> data = new ArrayList<ExaminationData>();
        // An absent "items" key and an empty array both give an empty list; an element that is not
        // a JSON object makes the cast below throw ClassCastException.
        JSONArray jsonArray = JsonUtils.getJsonArray(json,"items");
        JSONObject jsonObject = null;

        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                jsonObject = (JSONObject) jsonArray.opt(i);
                ExaminationData ExamList = new ExaminationData(jsonObject);
                data.add(ExamList);
            }
        }

        return data;
    }
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public String getCheckReson() {
		return checkReson;
	}
	public void setCheckReson(String checkReson) {
		this.checkReson = checkReson;
	}
	public String getCheckCategory() {
		return checkCategory;
	}
	public void setCheckCategory(String checkCategory) {
		this.checkCategory = checkCategory;
	}
	public String getCheckCategoryName() {
		return checkCategoryName;
	}
	public void setCheckCategoryName(String checkCategoryName) {
		this.checkCategoryName = checkCategoryName;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	
	
	
}
