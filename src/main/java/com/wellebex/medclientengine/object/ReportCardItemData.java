/*
 * Holds one medical report entry as plain string fields with getter and setter pairs. It has no
 * parsing or JSON code of its own, so whoever builds it fills it through the setters after the
 * implicit no-argument constructor. Every field, dates included, is stored as text exactly as
 * given.
 */
package com.wellebex.medclientengine.object;

import java.io.Serializable;

/**
 * 报告单
 */
public class ReportCardItemData implements Serializable
{

    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -7317299666370096355L;
    
    /** 病人ID      */
    private String patId;
    
    /** 病人姓名      */
    private String patName;
    
    /**  报告单类型*/
    private String sheetType;
    
    /** 报告单ID      */
    private String sheetId;
    
    /** 报告单名称      */
    private String sheetName;
    
    /** 报告单描述，标注是否阳性      */
    private String subName;
    
    /** 备注详细      */
    private String description;
    
    /** 印象诊断      */
    private String impression;
    
    /** 检查时间      */
    private String checkDate;
    
    /** 科室名称      */
    private String deptName;
    
    /** 医生姓名      */
    private String docName;

    /**
     * Returned as stored, with no interpretation of the marker text.
     */
    public String getSubName()
    {
        return subName;
    }

    public void setSubName(String subName)
    {
        this.subName = subName;
    }

    /**
     * Every getter returns null until the matching setter has been called.
     */
    public String getPatId()
    {
        return patId;
    }

    public void setPatId(String patId)
    {
        this.patId = patId;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getSheetId()
    {
        return sheetId;
    }

    public void setSheetId(String sheetId)
    {
        this.sheetId = sheetId;
    }

    public String getDocName()
    {
        return docName;
    }

    public void setDocName(String docName)
    {
        this.docName = docName;
    }

    public String getSheetType()
    {
        return sheetType;
    }

    public void setSheetType(String sheetType)
    {
        this.sheetType = sheetType;
    }

    public String getImpression()
    {
        return impression;
    }

    public void setImpression(String impression)
    {
        this.impression = impression;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getPatName()
    {
        return patName;
    }

    public void setPatName(String patName)
    {
        this.patName = patName;
    }

    /**
     * No parsing or format check is done, so the value is whatever string the setter received.
     */
    public String getCheckDate()
    {
        return checkDate;
    }

    public void setCheckDate(String checkDate)
    {
        this.checkDate = checkDate;
    }

    /**
     * sheetName and sheetId are separate fields, and nothing here keeps them consistent with each
     * other.
     */
    public String getSheetName()
    {
        return sheetName;
    }

    public void setSheetName(String sheetName)
    {
        this.sheetName = sheetName;
    }

    
}
