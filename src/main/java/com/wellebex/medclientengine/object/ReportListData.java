/*
 * Turns server JSON into flat, serializable report-list records. The constructor copies top-level
 * strings and lifts values out of nested "department", "patient" and "auditDoctor" entries.
 * parseReportListData maps each element of an "items" array to one record, keeping array order.
 * toJson writes the record back out as a flat object. Its keys partly differ from the ones the
 * constructor reads, so its output is not the constructor's input format.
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
public class ReportListData implements Serializable
{
	private static final long serialVersionUID = -8083425328622893573L;
	private String resultCode;
	private String checkItemName;
	private String checkTitle;// 检查单名
	private String checkTime;// 检查时间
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
	private AuditDoctor auditDoctor;
	private String reqNo;// 申请单号

	public String getReqNo()
	{
		return reqNo;
	}

	public void setReqNo(String reqNo)
	{
		this.reqNo = reqNo;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to the ReportListData that
	 * created it. Serializing an AuditDoctor therefore also writes that enclosing record.
	 */
	public class AuditDoctor implements Serializable
	{
		private static final long serialVersionUID = -6069333977894740907L;

		/** 操作者名字 */
		private String name;

		/** 挂号次数 */
		private String regCount;

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getRegCount()
		{
			return regCount;
		}

		public void setRegCount(String regCount)
		{
			this.regCount = regCount;
		}

	}

	public ReportListData()
	{

	}

	/**
	 * Each field is read on its own, so a missing key affects only its own field. dep is set only
	 * when a "department" object exists, and patName and patId only when a "patient" object
	 * exists; otherwise they stay null.
	 */
	public ReportListData(JSONObject json)
	{
		resultCode = JsonUtils.getStr(json, "resultCode");
		// 检查单名
		checkTitle = JsonUtils.getStr(json, "type"); // 检查单名
		checkTime = JsonUtils.getStr(json, "checkTime");// 检查时间
		checkItem = JsonUtils.getStr(json, "checkItem");// 检查项目字符串
		checkItemName = JsonUtils.getStr(json, "checkItemName");
		// 唯一标识
		id = JsonUtils.getStr(json, "id");
		// 科室
		JSONObject departJson = JsonUtils.getJson(json, "department");
		if (departJson != null)
		{
			dep = JsonUtils.getStr(departJson, "name");
		}

		// 门诊检验字段
		JSONObject patientDetailJson = JsonUtils.getJson(json, "patient");
		if (patientDetailJson != null)
		{
			patName = JsonUtils.getStr(patientDetailJson, "name");
			patId = JsonUtils.getStr(patientDetailJson, "patId");
		}

		url = JsonUtils.getStr(json, "url");// 检查图片连接
		itemSubClass = JsonUtils.getStr(json, "itemSubClass");// 检查小类型
		itemClass = JsonUtils.getStr(json, "itemClass");// 检查大类型
		type = JsonUtils.getStr(json, "type");// 上级检查类型
		name = JsonUtils.getStr(json, "name");// 检查项目名称
		receiveTime = JsonUtils.getStr(json, "receiveTime");// 送检时间
		checkSample = JsonUtils.getStr(json, "checkSample");
		collectTime = JsonUtils.getStr(json, "collectTime");// 采集时间
		// The audit doctor is fetched as text and parsed again into its own JSONObject, so its
		// name and regCount can be read from it.
		String auditDoctorJson = JsonUtils.getStr(json, "auditDoctor");
		/*
		 * "auditDoctor": {"name": ..., "regCount": ...}
		 */
		if (auditDoctorJson != null)
		{
			try
			{
				// If the text is not a JSON object this throws JSONException. The trace is
				// printed, auditDoctor stays null, and the rest of the record is still filled in.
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
		// 申请单号
		reqNo = JsonUtils.getStr(json, "reqNo");

	}

	/**
	 * 封装的JSON数据
	 * 
	 * @return JSONObject
	 */
	public JSONObject toJson()
	{
		// Keys differ from the input format: the title goes out as "checkTitle" rather than
		// "type", the department name as "dep", and the patient fields as top-level "patName" and
		// "patId". auditDoctor is not written at all.
		JSONObject json = new JSONObject();

		JsonUtils.put(json, "id", id);
		JsonUtils.put(json, "resultCode", resultCode);
		JsonUtils.put(json, "checkTitle", checkTitle);
		JsonUtils.put(json, "checkItem", checkItem);
		JsonUtils.put(json, "checkItemName", checkItemName);
		JsonUtils.put(json, "checkTime", checkTime);
		JsonUtils.put(json, "dep", dep);
		JsonUtils.put(json, "url", url);

		JsonUtils.put(json, "itemSubClass", itemSubClass);
		JsonUtils.put(json, "itemClass", itemClass);
		JsonUtils.put(json, "type", type);
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "receiveTime", receiveTime);
		JsonUtils.put(json, "checkSample", checkSample);
		JsonUtils.put(json, "collectTime", collectTime);
		JsonUtils.put(json, "patName", patName);
		JsonUtils.put(json, "patId", patId);
		JsonUtils.put(json, "reqNo", reqNo);
		return json;
	}

	public static List<ReportListData> parseReportListData(JSONObject json)
	{
		// Never returns null. A missing or empty "items" array gives an empty list; otherwise
		// there is one record per element, e.g. three elements give three records in the same
		// order.
		JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
		List<ReportListData> list = new ArrayList<ReportListData>();
		if (jsonArray == null || jsonArray.length() == 0)
		{
			return list;
		} else
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// Every element must be a JSON object; any other element type makes this cast
				// throw ClassCastException and aborts the whole parse.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				ReportListData rlData = new ReportListData(jsonObject);
				list.add(rlData);
			}
		}
		return list;
	}

	public String getCheckItemName()
	{
		return checkItemName;
	}

	public void setCheckItemName(String checkItemName)
	{
		this.checkItemName = checkItemName;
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

	public String getCheckTime()
	{
		return checkTime;
	}

	public void setCheckTime(String checkTime)
	{
		this.checkTime = checkTime;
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

	/**
	 * Returns the serialization id constant declared above.
	 */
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

	public String getPatName()
	{
		return patName;
	}

	public void setPatName(String patName)
	{
		this.patName = patName;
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
