/*
 * Holds a hospital's details as public fields filled once by the constructor from a JSON object.
 * There are no getters or setters; callers read and write the fields directly. Nothing here checks
 * or converts the text values.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HospitalInfoData implements Serializable
{
    private static final long serialVersionUID = 5643469772608861585L;
    public HospitalInfoData(JSONObject jsonObject)
    {
        // The string keys, not the field names, decide what is read, so a key renamed in the
        // incoming JSON must also be renamed here. The trailing comments give each key's meaning
        // or a sample value.
        hosId = JsonUtils.getStr(jsonObject, "hosId");// "hos_0",
        name = JsonUtils.getStr(jsonObject, "name");
        rescCode = JsonUtils.getStr(jsonObject, "rescCode");//: null,
        unifyCode = JsonUtils.getStr(jsonObject, "unifyCode");//: null,
        addr = JsonUtils.getStr(jsonObject, "addr");
        nature = JsonUtils.getStr(jsonObject, "nature");//: "三级乙等",
        telPhone = JsonUtils.getStr(jsonObject, "telPhone");
        accHosId = JsonUtils.getStr(jsonObject, "accHosId");//: null,
        hosLevel = JsonUtils.getStr(jsonObject, "hosLevel");//: "医院等级",
        summary = JsonUtils.getStr(jsonObject, "summary");//: "医院简介",
        remark = JsonUtils.getStr(jsonObject, "remark");//: "备注",
        contacter = JsonUtils.getStr(jsonObject, "contacter");//: "联系人",
        contactPhone = JsonUtils.getStr(jsonObject, "contactPhone");
        traffic = JsonUtils.getStr(jsonObject, "traffic");//: "交通路线",
        picId = JsonUtils.getStr(jsonObject, "picId");//: "图片1的ID",
        planegraphId = JsonUtils.getStr(jsonObject, "planegraphId");//: "图片2的ID",
        regType = JsonUtils.getStr(jsonObject, "regType");//: "注册类型",
        regTel = JsonUtils.getStr(jsonObject, "regTel");//: "注册联系方式",
        // Coordinates come from getFloat and are widened to double, so they keep only float
        // precision, about seven significant digits. For example, a longitude near 116.39 keeps
        // roughly four decimals.
        longitude = JsonUtils.getFloat(jsonObject, "longitude");//: "东经度",
        latitude = JsonUtils.getFloat(jsonObject, "latitude");//: "北纬度",
        location = JsonUtils.getStr(jsonObject, "location");//: "地图位置",
        logo = JsonUtils.getStr(jsonObject, "logo");//: "logo图片地址"
    }
    
    public String hosId;
    public String name;
    public String rescCode;
    public String unifyCode;
    public String addr;
    public String nature;
    public String telPhone;
    public String accHosId;
    public String hosLevel;
    public String summary;
    public String remark;
    public String contacter;
    public String contactPhone;
    public String traffic;
    public String picId;
    public String planegraphId;
    public String regType;
    public String regTel;
    public double longitude;
    public double latitude;
    public String location;
    public String logo;
    public String webSite;
}
