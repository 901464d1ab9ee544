package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ReportGuideData implements Serializable
{
	private static final long serialVersionUID = -5708241523380030127L;
	private JSONObject mJsonObject;

	public ReportGuideData(JSONObject json)
	{
		mJsonObject = json;
	}

	/** 检查项目 */
	public String getName()
	{
		return JsonUtils.getStr(mJsonObject, "ItemName");
	}

	/** 描述 */
	public String getDescription()
	{
		return JsonUtils.getStr(mJsonObject, "ItemDescription");
	}

	/** 检查结果 */
	public String getValue()
	{
		return JsonUtils.getStr(mJsonObject, "ItemValue");
	}

	/** 参考值 */
	public String getReference()
	{
		return JsonUtils.getStr(mJsonObject, "ItemReference");
	}
}
