/*
 * Holds one doctor's profile as fourteen fields that are read from JSON and written back to JSON
 * through JsonUtils, using the field names as the keys. The JSON constructor fills every field
 * from one object, and toJson writes them back to a new object under the same keys. parseToList
 * turns the "items" array of a response into a list by calling that constructor once per element.
 * Getters and setters give plain access, and no value is checked or converted, except that
 * isExpert is read as an int.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版医生
 *
 */
public class DoctorDataNew implements Serializable {

    /**
     * Fixed stream version id; serialized instances read back only while it and the field types
     * stay compatible.
     */
    private static final long serialVersionUID = -2709992479757640395L;
    private String docId;
    private String name;
    private String mediLevel;
    private String goodAt;//标签
    private String resume;
    private String sectId;
    private String headPhoto;
    private String bodyPhoto;
    private String title;
    private String eduLevel;
    private String titleShown;
    /**
     * Read with JsonUtils.getInt rather than getStr, so this is the only numeric field; what it
     * holds when the key is missing depends on JsonUtils.
     */
    private int isExpert;
    private String usStoreupFlag;
    private String sectName;


    /**
     * Leaves every String field null and isExpert at 0, for callers that fill the object through
     * setters.
     */
    public DoctorDataNew() {
    }

    /**
     * Reads each field under the key spelled like the field; the key strings here and in toJson
     * must stay in step, or a value is lost when it goes through toJson and back into this
     * constructor.
     */
    public DoctorDataNew(JSONObject jsonObject) {
        docId = JsonUtils.getStr(jsonObject, "docId");
        name = JsonUtils.getStr(jsonObject, "name");
        mediLevel = JsonUtils.getStr(jsonObject, "mediLevel");
        goodAt = JsonUtils.getStr(jsonObject, "goodAt");
        resume = JsonUtils.getStr(jsonObject, "resume");
        sectId = JsonUtils.getStr(jsonObject, "sectId");
        headPhoto = JsonUtils.getStr(jsonObject, "headPhoto");
        bodyPhoto = JsonUtils.getStr(jsonObject, "bodyPhoto");
        title = JsonUtils.getStr(jsonObject, "title");
        eduLevel = JsonUtils.getStr(jsonObject, "eduLevel");
        titleShown = JsonUtils.getStr(jsonObject, "titleShown");
        isExpert = JsonUtils.getInt(jsonObject, "isExpert");
        usStoreupFlag = JsonUtils.getStr(jsonObject, "usStoreupFlag");
        sectName = JsonUtils.getStr(jsonObject, "sectName");
    }

    /**
     * Builds a fresh object on each call, so editing the returned JSON does not change this
     * instance; isExpert goes out as a number and all other fields as strings.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        JsonUtils.put(obj, "docId", docId);
        JsonUtils.put(obj, "name", name);
        JsonUtils.put(obj, "mediLevel", mediLevel);
        JsonUtils.put(obj, "goodAt", goodAt);
        JsonUtils.put(obj, "resume", resume);
        JsonUtils.put(obj, "sectId", sectId);
        JsonUtils.put(obj, "headPhoto", headPhoto);
        JsonUtils.put(obj, "bodyPhoto", bodyPhoto);
        JsonUtils.put(obj, "title", title);
        JsonUtils.put(obj, "eduLevel", eduLevel);
        JsonUtils.put(obj, "titleShown", titleShown);
        JsonUtils.put(obj, "isExpert", isExpert);
        JsonUtils.put(obj, "usStoreupFlag", usStoreupFlag);
        JsonUtils.put(obj, "sectName", sectName);
        return obj;
    }

    /**
     * Returns an empty list, never null, when "items" is absent; otherwise it gives one entry per
     * array element in array order, so an items array of three objects gives a list of size three.
     */
    public static List<DoctorDataNew> parseToList(JSONObject json) {
        // Reused for each element; because of the cast below, any element that is not a JSON
        // object throws ClassCastException and the whole parse is abandoned.
        JSONObject jsonObject = null;
        List<DoctorDataNew> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json,"items");
        if (jsonArray != null) {
            for (int i = 0, length = jsonArray.length(); i < length; i ++) {
                jsonObject = (JSONObject) jsonArray.opt(i);
                DoctorDataNew doctorDataNew = new DoctorDataNew(jsonObject);
                list.add(doctorDataNew);
            }
            return list;
        } else {
            return list;
        }
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediLevel() {
        return mediLevel;
    }

    public void setMediLevel(String mediLevel) {
        this.mediLevel = mediLevel;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getSectId() {
        return sectId;
    }

    public void setSectId(String sectId) {
        this.sectId = sectId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getBodyPhoto() {
        return bodyPhoto;
    }

    public void setBodyPhoto(String bodyPhoto) {
        this.bodyPhoto = bodyPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public String getUsStoreupFlag() {
        return usStoreupFlag;
    }

    public void setUsStoreupFlag(String usStoreupFlag) {
        this.usStoreupFlag = usStoreupFlag;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }
}
