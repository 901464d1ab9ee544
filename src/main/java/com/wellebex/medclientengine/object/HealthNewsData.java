/*
 * Wraps a health news JSON object and reads the title, content, author, creation time and photo
 * url from it on each getter call, rather than copying them into fields. The JSON object sits in a
 * transient field, so the custom writeObject stores it as its string form and readObject parses it
 * back. Both methods must keep writing and reading in the same order.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthNewsData implements Serializable
{
	private static final long serialVersionUID = 6661350369374622928L;
	
	/**
	 * org.json's JSONObject does not implement Serializable, hence the transient field and the
	 * string round trip.
	 */
	private transient JSONObject mJsonObject;

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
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
			// Stored text that does not parse surfaces as InvalidObjectException, the
			// serialization error for bad stream content.
			throw new InvalidObjectException(e.getMessage());
		}
	}

	/**
	 * initialization function
	 * @param jsonObject json object for this class
	 */
    public HealthNewsData(JSONObject jsonObject) 
    {
        this.mJsonObject = jsonObject;
    }
	
    public String getTitle()
    {
        return JsonUtils.getStr(mJsonObject, "Title");
    }

    public String getContent()
    {
        return JsonUtils.getStr(mJsonObject, "Content");
    }

    public String getAuthor()
    {
        return JsonUtils.getStr(mJsonObject, "healthpedia_author");
    }

    public String getCreateTime()
    {
        return JsonUtils.getStr(mJsonObject, "healthpedia_create_time");
    }

    public String getNewsPhotoUrl()
    {
        return JsonUtils.getStr(mJsonObject, "BigPhoto");
    }

}
