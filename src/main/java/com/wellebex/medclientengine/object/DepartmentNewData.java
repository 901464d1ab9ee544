package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室路由规则，包含了具体的排班信息。用于挂号需要传递的参数
 */

public class DepartmentNewData implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2337370575382446775L;

    // 科室编号
    private String sectNo;

    /**
     * Numeric key "sectId", read with getLong. It is separate from the String deptId below, which
     * comes from key "deptId". The constructor fills both, and toJson writes both.
     */
    private long sectId;

    // 科室名称
    private String sectName;

    // 排班ID
    public String schId;

    // 号源ID
    public String accessSchId;

    // 医生ID
    public String docId;

    // 科室ID
    public String deptId;
    /**
     * Read from key "resNo" as an int. toJson does not write it.
     */
    public int resNo;
    // 剩余号数
    public int remainNo;
    // 挂号类型
    public String regTypeName;
    // 排班时间
    public String schDate;
    // 周
    public String weekType;
    // 开始时间
    public String startTime;
    // 结束时间
    public String endTime;
    // 星期
    public String dayType;
    // 收费
    public int cost;
    // 挂号费
    public double serviceFee;
    // 医生姓名
    public String docName;
    // 医生等级
    public String mediLevel;
    // 科室名称
    public String deptName;
    // 科室地址
    public String deptAddr;
    // 所属院区名称
    public String hosDistName;
    // 科室类型
    private int sectType;
    // 所属医院ID
    private String hosId;
    // 科室概况
    private String sectSummary;

    // 所属科主任
    private String director;
    // 所属科主任联系方式
    private String directorPhone;
    // 所属院区ID
    private int hosDistId;
    // 备注
    private String remark;
    // 是否有效
    private int state;
    // 创建人ID
    private String createId;
    // 创建时间
    private String createTime;
    // 修改人ID
    private String updateId;
    // 修改时间
    private String updateTime;

    // 地址
    private String addr;

    /**
     * addr comes from key "addr" and toJson writes it back. deptAddr is only read, never written
     * by toJson.
     */
    public String getAddr() {
        return this.addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * @return the schId
     */
    public String getSchId() {
        return schId;
    }

    /**
     * @param schId the schId to set
     */
    public void setSchId(String schId) {
        this.schId = schId;
    }

    /**
     * @return the accessSchId
     */
    public String getAccessSchId() {
        return accessSchId;
    }

    /**
     * @param accessSchId the accessSchId to set
     */
    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    /**
     * @return the docId
     */
    public String getDocId() {
        return docId;
    }

    /**
     * @param docId the docId to set
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * @return the deptId
     */
    public String getDeptId() {
        return deptId;
    }

    /**
     * @param deptId the deptId to set
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * @return the resNo
     */
    public int getResNo() {
        return resNo;
    }

    /**
     * @param resNo the resNo to set
     */
    public void setResNo(int resNo) {
        this.resNo = resNo;
    }

    /**
     * @return the remainNo
     */
    public int getRemainNo() {
        return remainNo;
    }

    /**
     * @param remainNo the remainNo to set
     */
    public void setRemainNo(int remainNo) {
        this.remainNo = remainNo;
    }

    /**
     * @return the regTypeName
     */
    public String getRegTypeName() {
        return regTypeName;
    }

    /**
     * @param regTypeName the regTypeName to set
     */
    public void setRegTypeName(String regTypeName) {
        this.regTypeName = regTypeName;
    }

    /**
     * @return the schDate
     */
    public String getSchDate() {
        return schDate;
    }

    /**
     * @param schDate the schDate to set
     */
    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    /**
     * @return the weekType
     */
    public String getWeekType() {
        return weekType;
    }

    /**
     * @param weekType the weekType to set
     */
    public void setWeekType(String weekType) {
        this.weekType = weekType;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the dayType
     */
    public String getDayType() {
        return dayType;
    }

    /**
     * @param dayType the dayType to set
     */
    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    /**
     * @return the cost
     */
    public int getCost() {
        return cost;
    }

    /**
     * @param cost the cost to set
     */
    public void setCost(int cost) {
        this.cost = cost;
    }

    /**
     * @return the serviceFee
     */
    public double getServiceFee() {
        return serviceFee;
    }

    /**
     * @param serviceFee the serviceFee to set
     */
    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * @return the docName
     */
    public String getDocName() {
        return docName;
    }

    /**
     * @param docName the docName to set
     */
    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * @return the mediLevel
     */
    public String getMediLevel() {
        return mediLevel;
    }

    /**
     * @param mediLevel the mediLevel to set
     */
    public void setMediLevel(String mediLevel) {
        this.mediLevel = mediLevel;
    }

    /**
     * @return the deptName
     */
    public String getDeptName() {
        return deptName;
    }

    /**
     * @param deptName the deptName to set
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * @return the deptAddr
     */
    public String getDeptAddr() {
        return deptAddr;
    }

    /**
     * @param deptAddr the deptAddr to set
     */
    public void setDeptAddr(String deptAddr) {
        this.deptAddr = deptAddr;
    }

    /**
     * @return the hosDistName
     */
    public String getHosDistName() {
        return hosDistName;
    }

    /**
     * @param hosDistName the hosDistName to set
     */
    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    /**
     * 获取所属院区ID
     * 
     * @return the hosDistId
     */
    public int getHosDistId() {
        return hosDistId;
    }

    /**
     * 设置所属院区ID
     * 
     * @param hosDistId the hosDistId to set
     */
    public void setHosDistId(int hosDistId) {
        this.hosDistId = hosDistId;
    }

    /**
     * @return the updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return the sectId
     */
    public long getSectId() {
        return sectId;
    }

    /**
     * @param sectId the sectId to set
     */
    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    /**
     * Declared here but handled like the other fields: the JSON constructor fills them from
     * "resume" and "reminder", and toJson writes both.
     */
    private String resume;
    private String reminder;

    /**
     * 获取科室名称
     * 
     * @return the sectName
     */
    public String getSectName() {
        return sectName;
    }

    /**
     * 设置科室名称
     * 
     * @param sectName the sectName to set
     */
    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    /**
     * 获取科室类型
     * 
     * @return the sectType
     */
    public int getSectType() {
        return sectType;
    }

    /**
     * 设置科室类型
     * 
     * @param sectType the sectType to set
     */
    public void setSectType(int sectType) {
        this.sectType = sectType;
    }

    /**
     * 获取所属医院ID
     * 
     * @return the hosId
     */
    public String getHosId() {
        return hosId;
    }

    /**
     * 设置所属医院ID
     * 
     * @param hosId the hosId to set
     */
    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    /**
     * 获取所属科概况
     * 
     * @return the sectSummary
     */
    public String getSectSummary() {
        return sectSummary;
    }

    /**
     * 设置所属科概况
     * 
     * @param sectSummary the sectSummary to set
     */
    public void setSectSummary(String sectSummary) {
        this.sectSummary = sectSummary;
    }

    /**
     * 获取科主任名称
     * 
     * @return the director
     */
    public String getDirector() {
        return director;
    }

    /**
     * 设置科主任名称
     * 
     * @param director the director to set
     */
    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * 获取科主任联系电话
     * 
     * @return the directorPhone
     */
    public String getDirectorPhone() {
        return directorPhone;
    }

    /**
     * 设置科主任联系电话
     * 
     * @param directorPhone the directorPhone to set
     */
    public void setDirectorPhone(String directorPhone) {
        this.directorPhone = directorPhone;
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
     * 获取是否有效
     * 
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * 设置是否有效
     * 
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 获取创建人ID
     * 
     * @return the createId
     */
    public String getCreateId() {
        return createId;
    }

    /**
     * 设置创建人ID
     * 
     * @param createId the createId to set
     */
    public void setCreateId(String createId) {
        this.createId = createId;
    }

    /**
     * 获取创建时间
     * 
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间
     * 
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取修改人ID
     * 
     * @return the updateId
     */
    public String getUpdateId() {
        return updateId;
    }

    /**
     * 设置修改人ID
     * 
     * @param updateId the updateId to set
     */
    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    /**
     * 获取挂号提醒
     * 
     * @return the reminder
     */

    public String getReminder() {
        return reminder;
    }

    /**
     * 设置挂号提醒
     * 
     * @param reminder the reminder to set
     */

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    /**
     * 获取科室简介
     * 
     * @return the resume
     */
    public String getResume() {
        return resume;
    }

    /**
     * 设置科室简介
     * 
     * @param resume the resume to set
     */
    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * 获取科室编号
     * 
     * @return the sectNo
     */
    public String getSectNo() {
        return sectNo;
    }

    /**
     * 设置科室编号
     * 
     * @param sectNo the sectNo to set
     */
    public void setSectNo(String sectNo) {
        this.sectNo = sectNo;
    }

    /**
     * 取出rtnObj结点的数据
     * 
     * @param json
     */
    public static List<DepartmentNewData> parseDepartmentListData(JSONObject json) {
        // Builds one object per element of the "rtnObj" array. The result is never null: when
        // getJsonArray yields null the list is empty. An element that is not a JSON object,
        // including a JSON null, makes the cast below throw ClassCastException.
        List<DepartmentNewData> listDepartment = new ArrayList<DepartmentNewData>();

        JSONArray jsonArray = JsonUtils.getJsonArray(json, "rtnObj");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                JSONObject jsonObject = (JSONObject) object;
                DepartmentNewData data = new DepartmentNewData(jsonObject);
                listDepartment.add(data);
            }

            // Both branches return the same list, so a caller cannot tell a missing "rtnObj" from
            // an empty one.
            return listDepartment;
        }
        return listDepartment;
    }

    /***
     * 把科室数组转换为对象列表
     * 
     * @param jsonArray
     */
    public static List<DepartmentNewData> parseDepartmentListData(JSONArray jsonArray) {
        // Same per-element rules as the JSONObject overload. A null array gives an empty list, not
        // null.
        List<DepartmentNewData> listDepartment = new ArrayList<DepartmentNewData>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.opt(i);
                JSONObject jsonObject = (JSONObject) object;
                DepartmentNewData data = new DepartmentNewData(jsonObject);
                listDepartment.add(data);
            }

            return listDepartment;
        }
        return listDepartment;
    }

    /**
     * Leaves every String field null and every number 0. It is meant for filling through the
     * setters.
     */
    public DepartmentNewData() {

    }

    /**
     * 根据json的数据生成相应的对象数据
     * 
     * @param json
     */
    public DepartmentNewData(JSONObject json) {
        // 获取科室编号
        sectNo = JsonUtils.getStr(json, "sectNo");
        // 科室ID
        sectId = JsonUtils.getLong(json, "sectId");
        // 科室名称
        sectName = JsonUtils.getStr(json, "sectName");
        // 科室类型
        sectType = JsonUtils.getInt(json, "sectType");
        // 所属医院
        hosId = JsonUtils.getStr(json, "hosId");
        // 科室概况
        sectSummary = JsonUtils.getStr(json, "sectSummary");
        // 所属科主任
        director = JsonUtils.getStr(json, "director");
        // 所属科主任联系方式
        directorPhone = JsonUtils.getStr(json, "directorPhone");
        // 所属院区id
        hosDistId = JsonUtils.getInt(json, "hosDistId");
        // 备注
        remark = JsonUtils.getStr(json, "remark");
        // 是否有效
        state = JsonUtils.getInt(json, "state");
        // 创建人
        createId = JsonUtils.getStr(json, "createId");
        // 创建时间
        createTime = JsonUtils.getStr(json, "createTime");
        // 修改人ID
        updateId = JsonUtils.getStr(json, "updateId");
        // 修改时间
        updateTime = JsonUtils.getStr(json, "updateTime");

        // 地址
        addr = JsonUtils.getStr(json, "addr");

        // 排班ID
        schId = JsonUtils.getStr(json, "schId");

        // 号源ID
        accessSchId = JsonUtils.getStr(json, "accessSchId");
        // 医生ID
        docId = JsonUtils.getStr(json, "docId");

        // 科室ID
        deptId = JsonUtils.getStr(json, "deptId");
        // Integer fields like this one go through JsonUtils.getInt. serviceFee further down uses
        // optDouble instead, so a value such as 12.5 keeps its fraction. It falls back to 0 when
        // json is null or the value is missing or not numeric.
        resNo = JsonUtils.getInt(json, "resNo");
        // 剩余号数
        remainNo = JsonUtils.getInt(json, "remainNo");
        // 挂号类型
        regTypeName = JsonUtils.getStr(json, "regTypeName");
        // 排班时间
        schDate = JsonUtils.getStr(json, "schDate");
        // 周
        weekType = JsonUtils.getStr(json, "weekType");
        // 开始时间
        startTime = JsonUtils.getStr(json, "startTime");
        // 结束时间
        endTime = JsonUtils.getStr(json, "endTime");
        // 星期
        dayType = JsonUtils.getStr(json, "dayType");
        // 收费
        cost = JsonUtils.getInt(json, "cost");
        // 挂号费
        serviceFee = json != null ? json.optDouble("serviceFee", 0) : 0;
        // 医生姓名
        docName = JsonUtils.getStr(json, "docName");
        // 医生等级
        mediLevel = JsonUtils.getStr(json, "mediLevel");
        // 科室名称
        deptName = JsonUtils.getStr(json, "deptName");
        // 科室地址
        deptAddr = JsonUtils.getStr(json, "deptAddr");
        // 所属院区名称
        hosDistName = JsonUtils.getStr(json, "hosDistName");
        // 科室简介
        resume = JsonUtils.getStr(json, "resume");
        // 挂号提醒
        reminder = JsonUtils.getStr(json, "reminder");

    }

    /**
     * 把当前对象转换为json
     */
    public JSONObject toJson() {
        // Only the department fields are written. Schedule and doctor fields (schId, accessSchId,
        // docId, remainNo, cost, serviceFee, startTime and so on) are left out. Building a new
        // DepartmentNewData from this output therefore leaves them null or 0.
        JSONObject json = new JSONObject();
        // org.json's put with a null value stores nothing, so any field still null is absent from
        // the result rather than written as JSON null.
        try {
            // 创建人ID
            json.put("createId", createId);
            // 创建时间
            json.put("createTime", createTime);
            // 修改时间
            json.put("updateTime", updateTime);
            // 修改人ID
            json.put("updateId", updateId);
            // 科主任
            json.put("director", director);
            // 科主任联系方式
            json.put("directorPhone", directorPhone);
            // 是否有效
            json.put("state", state);
            // 科室所属医院
            json.put("hosId", hosId);
            // 所属院区ID
            json.put("hosDistId", hosDistId);
            // 科主任
            json.put("director", director);
            // 备注
            json.put("remark", remark);
            // 所属医院
            json.put("hosId", hosId);
            // 科室类型
            json.put("sectType", sectType);
            // 科室ID
            json.put("sectId", sectId);
            // 科室名称
            json.put("sectName", sectName);

            // 科室概况
            json.put("sectSummary", sectSummary);

            // 科室ID
            json.put("deptId", deptId);
            // 科室名称
            json.put("deptName", deptName);
            // 科室简介
            json.put("resume", resume);
            // 挂号提醒
            json.put("reminder", reminder);
            // 地址
            json.put("addr", addr);
        } catch (JSONException e) {
            // The exception is only printed. The object built up to the failing put is still
            // returned.
            e.printStackTrace();
        }
        return json;
    }
}
