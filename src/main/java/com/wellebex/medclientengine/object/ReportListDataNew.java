/*
 * Builds flat, serializable records for request-sheet report lists from server JSON. Unlike
 * ReportListData, the patient fields and the sheet fields (type, name, id, description, department
 * name) are read straight from top-level keys. The department name is also taken from a nested
 * "department" object when one is present. parseReportListDataNew reads the "jyItems" array, or
 * "jcItems" when the first is absent, and builds one record per element. toJson writes the fields
 * back out as one flat object.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告单列表的数据解析
 */
public class ReportListDataNew implements Serializable
{
	/**
	 * Has the same value as ReportListData's serialVersionUID; the two are separate classes, so
	 * streams of one are not read as the other.
	 */
	private static final long serialVersionUID = -8083425328622893573L;

	private String description;// 申请类型描述
	private String sheetType;// 申请单类型
	private String deptName;// 科室
	private String sheetName;// 申请单名称
	private String sheetId;// 申请单ID
	private String checkTitle;// 检查单名
	private String checkDate;// 检查日期
	private String dep;// 科室
	private String id;// 唯一标识
	private String url;// 检查图片连接
	private String itemSubClass;// 检查子类型
	private String itemClass;// 检查主类型
	private String checkItem;// 检查项目，字符串
	private String type;// 上级检查类型
	private String name;// 检查项目名称
	private String receiveTime;// 送检时间
	private String collectTime;// 采集时间
	private String patName;// 姓名
	private String patId;// 门诊号
	private String checkSample;
	private AuditDoctor auditDoctor;//审核医生信息

	/**
	 * A non-static inner class, so each instance holds its enclosing ReportListDataNew, and
	 * serializing one also writes that record.
	 */
	public class AuditDoctor implements Serializable{

		private static final long serialVersionUID = -6069333977894740907L;

		/** 操作者名字*/
		private String name;
		/**挂号次数*/
		private String regCount;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getRegCount() {
			return regCount;
		}
		public void setRegCount(String regCount) {
			this.regCount = regCount;
		}
		
	}


	public ReportListDataNew()
	{
		
	}
	
	/**
	 * Each field is read independently. dep is set only when a nested "department" object exists;
	 * the top-level "deptName" is kept separately in deptName.
	 */
	public ReportListDataNew(JSONObject json)
	{
		
		// 门诊检验好几个字段
		patId = JsonUtils.getStr(json, "patId");
		patName = JsonUtils.getStr(json, "patName");
		description = JsonUtils.getStr(json, "description");
		sheetType = JsonUtils.getStr(json, "sheetType");
		deptName = JsonUtils.getStr(json, "deptName");
		sheetName = JsonUtils.getStr(json, "sheetName");
		sheetId = JsonUtils.getStr(json, "sheetId");
		
		// 检查单名
		checkTitle = JsonUtils.getStr(json, "type"); // 检查单名
		checkDate = JsonUtils.getStr(json, "checkDate");// 日期检查
		checkItem = JsonUtils.getStr(json, "checkItem");// 检查项目字符串
		id = JsonUtils.getStr(json, "id");
		// 科室
		JSONObject departJson = JsonUtils.getJson(json, "department");
		if (departJson != null)
		{
			dep = JsonUtils.getStr(departJson, "name");
		}

		url = JsonUtils.getStr(json, "url");// 检查图片连接
		itemSubClass = JsonUtils.getStr(json, "itemSubClass");// 检查小类型
		itemClass = JsonUtils.getStr(json, "itemClass");// 检查大类型
		type = JsonUtils.getStr(json, "type");// 上级检查类型
		name = JsonUtils.getStr(json, "name");// 检查项目名称
		receiveTime = JsonUtils.getStr(json, "receiveTime");// 送检时间
		checkSample = JsonUtils.getStr(json, "checkSample");
		collectTime = JsonUtils.getStr(json, "collectTime");// 采集时间
		
		// The audit doctor arrives as text and is parsed into its own JSONObject. Text that is not
		// a JSON object makes the parse throw JSONException; the trace is printed, auditDoctor
		// stays null, and the other fields are already set.
		String auditDoctorJson = JsonUtils.getStr(json, "auditDoctor");
		/*
		 * "auditDoctor": {"name": ..., "regCount": ...}
		 */
		if (auditDoctorJson != null)
		{
			try
			{
				JSONObject auditDoctorJObject = new JSONObject(auditDoctorJson);
				AuditDoctor auditDoctor = new AuditDoctor();
				auditDoctor.setName(JsonUtils.getStr(auditDoctorJObject, "name"));
				auditDoctor.setRegCount(JsonUtils.getStr(auditDoctorJObject, "regCount"));
				this.auditDoctor = auditDoctor;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		
	}

	/**
	 * 封装的JSON数据
	 * 
	 * @return JSONObject
	 */
	public JSONObject toJson()
	{
		// Writes both "deptName" (top-level source) and "dep" (taken from the nested department).
		// The title goes out under "checkTitle" rather than the "type" key it was read from.
		// auditDoctor is not included.
		JSONObject json = new JSONObject();
		
		JsonUtils.put(json, "deptName", deptName);
		JsonUtils.put(json, "sheetName", sheetName);
		JsonUtils.put(json, "sheetId", sheetId);
		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "checkTitle", checkTitle);
		JsonUtils.put(json, "checkItem", checkItem);
		JsonUtils.put(json, "checkDate", checkDate);
		JsonUtils.put(json, "dep", dep);
		JsonUtils.put(json, "url", url);

		JsonUtils.put(json, "itemSubClass", itemSubClass);
		JsonUtils.put(json, "itemClass", itemClass);
		JsonUtils.put(json, "type", type);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "receiveTime", receiveTime);
		JsonUtils.put(json, "checkSample", checkSample);
		JsonUtils.put(json, "collectTime", collectTime);
		JsonUtils.put(json, "sheetType", sheetType);
		JsonUtils.put(json, "patId", patId);
		JsonUtils.put(json, "patName", patName);
		JsonUtils.put(json, "description", description);
		return json;
	}

	public static List<ReportListDataNew> parseReportListDataNew(JSONObject json)
	{
		// The fallback happens only when "jyItems" is absent, not when it is empty. For example,
		// {"jyItems":[],"jcItems":[{...}]} yields an empty list and "jcItems" is never read.
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "jyItems");
		if (jsonArray == null) {
			jsonArray = JsonUtils.getJsonArray(json, "jcItems");
		}
		
		List<ReportListDataNew> list = new ArrayList<ReportListDataNew>();
		// Never returns null; a missing or empty array gives an empty list.
		if (jsonArray == null || jsonArray.length() == 0)
		{
			return list;
		} else
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// Each element must be a JSON object; any other element type makes the cast throw
				// ClassCastException, ending the parse.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				ReportListDataNew rlData = new ReportListDataNew(jsonObject);
				list.add(rlData);
			}
		}
		return list;
	}

	public String getPatName()
	{
		return patName;
	}

	public void setPatName(String patName)
	{
		this.patName = patName;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getSheetType()
	{
		return sheetType;
	}

	public void setSheetType(String sheetType)
	{
		this.sheetType = sheetType;
	}
	
	public String getDeptName()
	{
		return deptName;
	}

	public void setDeptName(String deptName)
	{
		this.deptName = deptName;
	}
	
	public String getSheetName()
	{
		return sheetName;
	}

	public void setSheetName(String sheetName)
	{
		this.sheetName = sheetName;
	}
	
	public String getSheetId()
	{
		return sheetId;
	}

	public void setSheetId(String sheetId)
	{
		this.sheetId = sheetId;
	}
	
	public String getCheckSample()
	{
		return checkSample;
	}

	public void setCheckSample(String checkSample)
	{
		this.checkSample = checkSample;
	}

	/**
	 * Reads and writes the same collectTime field as getCollectTime and setCollectTime.
	 */
	public String getCollectionTime()
	{
		return collectTime;
	}

	public void setCollectionTime(String collectTime)
	{
		this.collectTime = collectTime;
	}
	
	public AuditDoctor getAuditDoctor()
	{
		return auditDoctor;
	}

	public void setAuditDoctor(AuditDoctor auditDoctor)
	{
		this.auditDoctor = auditDoctor;
	}

	public String getCheckTitle()
	{
		return checkTitle;
	}

	public void setCheckTitle(String checkTitle)
	{
		this.checkTitle = checkTitle;
	}

	public String getCheckDate()
	{
		return checkDate;
	}

	public void setCheckDate(String checkDate)
	{
		this.checkDate = checkDate;
	}

	public String getDep()
	{
		return dep;
	}

	public void setDep(String dep)
	{
		this.dep = dep;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getItemSubClass()
	{
		return itemSubClass;
	}

	public void setItemSubClass(String itemSubClass)
	{
		this.itemSubClass = itemSubClass;
	}

	public String getItemClass()
	{
		return itemClass;
	}

	public void setItemClass(String itemClass)
	{
		this.itemClass = itemClass;
	}

	public String getCheckItem()
	{
		return checkItem;
	}

	public void setCheckItem(String checkItem)
	{
		this.checkItem = checkItem;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getReceiveTime()
	{
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime)
	{
		this.receiveTime = receiveTime;
	}

	public String getCollectTime()
	{
		return collectTime;
	}

	public void setCollectTime(String collectTime)
	{
		this.collectTime = collectTime;
	}

	public String getPatId()
	{
		return patId;
	}

	public void setPatId(String patId)
	{
		this.patId = patId;
	}

}
