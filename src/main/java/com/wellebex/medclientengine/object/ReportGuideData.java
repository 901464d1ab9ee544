/*
 * Wraps one JSON object for a report item and reads its item name, description, value and
 * reference keys on demand. The JSON is transient, so Java serialization carries it as its string
 * form and rebuilds the object when read back.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportGuideData implements Serializable
{
	private static final long serialVersionUID = -5708241523380030127L;
	private transient JSONObject mJsonObject;

	public ReportGuideData(JSONObject json)
	{
		mJsonObject = json;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		// Writes the JSON text, or null, after the default fields; readObject must read the values
		// back in this same order.
		out.writeObject(mJsonObject == null ? null : mJsonObject.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		String json = (String) in.readObject();
		try
		{
			mJsonObject = json == null ? null : new JSONObject(json);
		}
		catch (JSONException e)
		{
			// Malformed JSON text is reported as an IOException carrying only the parser's
			// message, so it surfaces as a stream failure to the caller of readObject.
			throw new IOException(e.getMessage());
		}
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
