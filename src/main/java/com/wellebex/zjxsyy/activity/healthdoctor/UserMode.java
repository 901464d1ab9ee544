/*
 * Holds one patient row for the list screen and builds lists of rows from a response JSON.
 * parseHSUserListData reads the hsItems array and parseZWBUserListData reads the pdItems array,
 * and each element goes through the constructor. Both methods return an empty list, never null,
 * when the array is absent.
 */
package com.wellebex.zjxsyy.activity.healthdoctor;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMode implements Serializable {
    String Sex;
    String PatId;
    String Phone;
    /**
     * Holds the zwbRptHisUrl value, which PatientList passes to MyCheckPeople for loading in its
     * WebView.
     */
    String Url;
    String PatientName;

    public static List<UserMode> parseHSUserListData(JSONObject json) {
        List<UserMode> listUserMode = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "hsItems");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // opt returns the element as Object and it is cast directly, so each array item is
                // expected to be a JSON object.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                UserMode data =new UserMode(jsonObject);
                listUserMode.add(data);
            }
            return listUserMode;
        } else {
            return listUserMode;
        }
    }

    /**
     * Same loop as parseHSUserListData, but it reads the pdItems array instead of hsItems.
     */
    public static List<UserMode> parseZWBUserListData(JSONObject json) {
        List<UserMode> listUserMode = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "pdItems");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                UserMode data =new UserMode(jsonObject);
                listUserMode.add(data);
            }
            return listUserMode;
        } else {
            return listUserMode;
        }
    }

    /**
     * Copies five keys into the fields, storing zwbRptHisUrl as Url; a missing key leaves whatever
     * JsonUtils.getStr returns for it.
     */
    public UserMode(JSONObject object){
        setPatId(JsonUtils.getStr(object, "patId"));
        setPhone(JsonUtils.getStr(object, "phone"));
        setUrl(JsonUtils.getStr(object, "zwbRptHisUrl"));
        setPatientName(JsonUtils.getStr(object, "patientName"));
        setSex(JsonUtils.getStr(object, "sex"));
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPatId() {
        return PatId;
    }

    public void setPatId(String patId) {
        PatId = patId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }
}
