/*
 * Wraps one first-aid entry's JSON object and reads its title and content when asked. JSONObject
 * is not Serializable, so the object is kept transient, written out as its text form and parsed
 * back when the instance is read.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 急救
 */

public class FirstAidData implements Serializable {

	private static final long serialVersionUID = 2514675589967246639L;
	
	private transient JSONObject mJsonObject;
	
	public FirstAidData(JSONObject jsonObject) {
		mJsonObject = jsonObject;
	}
	
	/**
	 * The keys "Title" and "Content" are capitalized, unlike the lower-case keys the other data
	 * classes use.
	 */
	public String getTitle() {
		return JsonUtils.getStr(mJsonObject, "Title");
	}
	
	public String getContent() {
		return JsonUtils.getStr(mJsonObject, "Content");
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(mJsonObject == null ? null : mJsonObject.toString());
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		try {
			mJsonObject = json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			// Text that cannot be parsed is reported as IOException, so reading the instance fails
			// instead of leaving a null object.
			throw new IOException(e.getMessage());
		}
	}
}
