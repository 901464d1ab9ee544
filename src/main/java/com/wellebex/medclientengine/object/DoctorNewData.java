/*
 * Holds a doctor record parsed from JSON into public fields, with sectId read as a long and an
 * extra sex field, and writes it back out with toJson. It has no no-argument constructor, so every
 * instance is built from a JSON object.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorNewData implements Serializable {
    private static final long serialVersionUID = -2421309226173268000L;
    public String bodyPhoto;
    public String docId;
    public String headPhoto;
    public int isExpert;
    public String mediLevel;
    public String name;
    public String resume;
    /**
     * Read with JsonUtils.getLong and written back by toJson as a JSON number rather than a
     * string.
     */
    public long sectId;
    public String sectName;
    public String sex;
    public String titleShown;
    public String usStoreupFlag;
    public String goodAt;
    public String eduLevel;
    public String title;

    public DoctorNewData(JSONObject json) {
        super();
        docId = JsonUtils.getStr(json, "docId");
        name = JsonUtils.getStr(json, "name");
        goodAt = JsonUtils.getStr(json, "goodAt");
        resume = JsonUtils.getStr(json, "resume");
        bodyPhoto = JsonUtils.getStr(json, "bodyPhoto");
        headPhoto = JsonUtils.getStr(json, "headPhoto");
        isExpert = JsonUtils.getInt(json, "isExpert");
        mediLevel = JsonUtils.getStr(json, "mediLevel");
        titleShown = JsonUtils.getStr(json, "titleShown");
        usStoreupFlag = JsonUtils.getStr(json, "usStoreupFlag");
        eduLevel = JsonUtils.getStr(json, "eduLevel");
        title = JsonUtils.getStr(json, "title");
        sectId = JsonUtils.getLong(json, "sectId");
        sectName = JsonUtils.getStr(json, "sectName");
        sex = JsonUtils.getStr(json, "sex");

    }

    /**
     * Uses JSONObject.put directly rather than JsonUtils.put; in org.json a null value removes the
     * key, so any null field is absent from the result. A JSONException is printed, and the partly
     * filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("bodyPhoto", bodyPhoto);
            json.put("docId", docId);
            json.put("headPhoto", headPhoto);
            json.put("isExpert", isExpert);
            json.put("mediLevel", mediLevel);
            json.put("name", name);
            json.put("title", title);
            json.put("resume", resume);
            json.put("sectId", sectId);
            json.put("sectName", sectName);
            json.put("sex", sex);
            json.put("titleShown", titleShown);
            json.put("usStoreupFlag", usStoreupFlag);
            json.put("goodAt", goodAt);
            json.put("eduLevel", eduLevel);
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
