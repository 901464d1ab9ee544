package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生数据，并提供医生列表的解析。
 */
public class DoctorData implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7429153587394612364L;

    // 医生挂号费
    private String cost;
    // 是否专家
    private int expert;
    // 所属科室ID
    private String depId = null;
    // 所属科室名称
    private String depName = null;
    // 所属医院ID
    private String hosId = null;
    // 所属医院名称
    private String hosName = null;
    // 描述
    private String detail = null;
    // 医生ID
    private String ID = null;
    // 头像
    private String image = null;
    // 备注
    private String remark;
    // 擅长
    private String googAt;

    // 医生名字
    private String name = null;
    // 职称
    private String title = null;
    // 是否已收藏
    private boolean isStored;

    private String titlePro;

    /**
     * Department, hospital and image come from nested objects. Any nested object that is missing
     * leaves its fields at their defaults, null here.
     */
    public DoctorData(JSONObject json) {
        ID = JsonUtils.getStr(json, "id");
        name = JsonUtils.getStr(json, "name");

        // Without a "department" object, depId and depName stay null.
        JSONObject tmp = JsonUtils.getJson(json, "department");
        if (tmp != null) {
            depId = JsonUtils.getStr(tmp, "id");
            depName = JsonUtils.getStr(tmp, "name");
        }

        title = JsonUtils.getStr(json, "title");
        detail = JsonUtils.getStr(json, "description");
        cost = JsonUtils.getStr(json, "cost");
        expert = JsonUtils.getInt(json, "expert");

        // A nested "hospital" object takes precedence. Otherwise the flat keys "hid" and "hosName"
        // are read, which are the keys toJson writes. That fallback is what lets toJson output be
        // parsed back.
        tmp = JsonUtils.getJson(json, "hospital");
        if (tmp != null) {
            hosId = JsonUtils.getStr(tmp, "id");
            hosName = JsonUtils.getStr(tmp, "name");
        } else {
            hosId = JsonUtils.getStr(json, "hid");
            hosName = JsonUtils.getStr(json, "hosName");
        }

        // A missing "stored" key counts as not stored.
        isStored = JsonUtils.getBoolean(json, "stored", false);

        tmp = JsonUtils.getJson(json, "image");
        if (tmp != null) {
            image = JsonUtils.getStr(tmp, "url");
        }

        // 擅长
        googAt = JsonUtils.getStr(json, "good_at");
        // 备注
        remark = JsonUtils.getStr(json, "remark");
        // 职称pro
        titlePro = JsonUtils.getStr(json, "titlePro");
    }

    /**
     * 取出items结点的数据
     * 
     * @param json
     */
    public static List<DoctorData> parseDoctorListData(JSONObject json) {
        // Returns an empty list, never null, when "items" is absent. A non-object element makes
        // the cast throw ClassCastException.
        List<DoctorData> listDoctor = new ArrayList<DoctorData>();

        JSONArray jsonArray = JsonUtils.getJsonArray(json, "items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                JSONObject jsonObject = (JSONObject) object;
                DoctorData data = new DoctorData(jsonObject);
                listDoctor.add(data);
            }

            return listDoctor;
        }
        return listDoctor;
    }

    /**
     * 把当前对象转换为json
     */
    public JSONObject toJson() {
        // Writes the same keys the constructor reads: nested "department" and "image", and flat
        // "hid" and "hosName" for the hospital.
        JSONObject json = new JSONObject();
        try {

            // 医生ID
            json.put("id", ID);
            // 医生名称
            json.put("name", name);
            // 收费
            json.put("cost", cost);
            // 所属科室
            JSONObject jsonDepartment = new JSONObject();
            // With depId and depName both null, put stores nothing and an empty "department"
            // object is written.
            jsonDepartment.put("id", depId);
            jsonDepartment.put("name", depName);
            json.put("department", jsonDepartment);
            // 所属医院
            json.put("hid", hosId);
            // 所属医院名称
            json.put("hosName", hosName);
            // 职称
            json.put("title", title);
            // 简介
            json.put("description", detail);
            // 是否专家
            json.put("expert", expert);
            // 是否收藏
            json.put("stored", isStored);
            // 头像
            JSONObject jsonImage = new JSONObject();
            // Likewise, a null image yields an empty "image" object rather than no key.
            jsonImage.put("url", image);
            json.put("image", jsonImage);
            // 擅长
            json.put("good_at", googAt);
            // 备注
            json.put("remark", remark);
            // 职称pro
            json.put("titlePro", titlePro);

        } catch (JSONException e) {
            // The exception is only printed. The object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取收费
     */
    public String getCost() {
        return cost;
    }

    /**
     * 获取所属科室id
     */
    public String getDepId() {
        return depId;
    }

    /**
     * 获取所属科室名称
     */
    public String getDepName() {
        return depName;
    }

    /**
     * 获取描述
     */
    public String getDetail() {
        return detail;
    }

    /**
     * 是否专家
     */
    public int getExpert() {
        return expert;
    }

    /**
     * 获取所属医院ID
     */
    public String getHosId() {
        return hosId;
    }

    /**
     * 获取所属医院名称
     */
    public String getHosName() {
        return hosName;
    }

    /**
     * 获取医生ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 获取头像
     */
    public String getImage() {
        return image;
    }

    /**
     * 获取名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取职称
     */
    public String getTitle() {
        return title;
    }

    /**
     * 是否收藏
     * 
     * @return true:收藏 false:没有收藏
     */
    public boolean isStored() {
        return isStored;
    }

    /**
     * 设置收费
     * 
     * @param cost
     */
    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * 设置是否专家
     * 
     * @param expert
     */
    public void setExpert(int expert) {
        this.expert = expert;
    }

    /**
     * 设置所属医院ID
     * 
     * @param hosId
     */
    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    /**
     * 设置所属医院名称
     * 
     * @param hosName
     */
    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * 设置是否收藏
     * 
     * @param isStored
     */
    public void setStored(boolean isStored) {
        this.isStored = isStored;
    }

    /**
     * 获取备注
     * 
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注
     * 
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 获取擅长
     * 
     * @return the googAt
     */
    public String getGoogAt() {
        return googAt;
    }

    /**
     * 设置擅长
     * 
     * @param googAt the googAt to set
     */
    public void setGoogAt(String googAt) {
        this.googAt = googAt;
    }

    /**
     * 设置科室ID
     * 
     * @param depId
     *            the depId to set
     */
    public void setDepId(String depId) {
        this.depId = depId;
    }

    /**
     * 设置科室名称
     * 
     * @param depName
     *            the depName to set
     */
    public void setDepName(String depName) {
        this.depName = depName;
    }

    /**
     * 设置简介
     * 
     * @param detail
     *            the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 设置医生ID
     * 
     * @param iD
     *            the iD to set
     */
    public void setID(String iD) {
        ID = iD;
    }

    /**
     * 设置医生图片
     * 
     * @param image
     *            the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 设置医生名称
     * 
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置医生职称
     * 
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取titlePro
     * 
     * @return the titlePro
     */
    public String getTitlePro() {
        return titlePro;
    }

    /**
     * 设置titlePro
     * 
     * @param titlePro the titlePro to set
     */
    public void setTitlePro(String titlePro) {
        this.titlePro = titlePro;
    }

}
