package com.wellebex.medclientengine.object;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentSmallNewData implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6267244404316067079L;

    // 科室名称
    public String deptName;

    // 备注
    public String remark;

    // 所属医院ID
    public String hosId;

    // 简介
    public String resume;

    // x坐标
    public long pointX;
    // y坐标
    public long pointY;

    // 优先级
    public long priority;

    public String deptId;

    // 所属区域
    public int hosDistId;

    // 地址
    public String addr;

    /**
     * 获取科室名称
     * 
     * @return the deptName
     */
    public String getDeptName() {
        return deptName;
    }

    /**
     * 设置科室名称
     * 
     * @param deptName the deptName to set
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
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
     * 获取科室所属医院ID
     * 
     * @return the hosId
     */
    public String getHosId() {
        return hosId;
    }

    /**
     * 设置科室所属医院ID
     * 
     * @param hosId the hosId to set
     */
    public void setHosId(String hosId) {
        this.hosId = hosId;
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
     * 获取科室x坐标
     * 
     * @return the pointX
     */
    public long getPointX() {
        return pointX;
    }

    /**
     * 设置科室x坐标
     * 
     * @param pointX the pointX to set
     */
    public void setPointX(long pointX) {
        this.pointX = pointX;
    }

    /**
     * 获取科室y坐标
     * 
     * @return the pointY
     */
    public long getPointY() {
        return pointY;
    }

    /**
     * 设置科室y坐标
     * 
     * @param pointY the pointY to set
     */
    public void setPointY(long pointY) {
        this.pointY = pointY;
    }

    /**
     * 获取优先级
     * 
     * @return the priority
     */
    public long getPriority() {
        return priority;
    }

    /**
     * 设置优先级
     * 
     * @param priority the priority to set
     */
    public void setPriority(long priority) {
        this.priority = priority;
    }

    /**
     * 获取科室ID
     * 
     * @return the deptId
     */
    public String getDeptId() {
        return deptId;
    }

    /**
     * 设置科室ID
     * 
     * @param deptId the deptId to set
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * 获取科室所属区域id
     * 
     * @return the hosDistId
     */
    public int getHosDistId() {
        return hosDistId;
    }

    /**
     * 设置科室所属区域id
     * 
     * @param hosDistId the hosDistId to set
     */
    public void setHosDistId(int hosDistId) {
        this.hosDistId = hosDistId;
    }

    /**
     * 把当前对象转换为json
     */
    public JSONObject toJson() {
        // Writes every field except addr, so addr never appears in this output. pointX, pointY and
        // priority are written as long numbers, and hosDistId as an int. There is no JSON
        // constructor here; instances are filled through the public fields or setters.
        JSONObject json = new JSONObject();
        try {
            // A null String field is not stored by put, so its key is missing from the result.
            json.put("deptName", deptName);

            json.put("remark", remark);

            json.put("hosId", hosId);

            json.put("resume", resume);

            json.put("pointX", pointX);

            json.put("pointY", pointY);

            json.put("priority", priority);

            json.put("deptId", deptId);
            json.put("hosDistId", hosDistId);

        } catch (JSONException e) {
            // The exception is only printed. The object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

}
