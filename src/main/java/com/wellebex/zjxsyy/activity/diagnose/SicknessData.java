/*
 * Serializable holder for a sickness record, read from a JSON object with the keys id, name and
 * status and written back to JSON under the same keys.
 */
package com.wellebex.zjxsyy.activity.diagnose;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病数据
 */
public class SicknessData implements Serializable {
    private static final long serialVersionUID = 5404666476337761608L;
    public String ID;
    // 名字
    public String name;
    public int status;

    public SicknessData(JSONObject jsonObj) {
        ID = JsonUtils.getStr(jsonObj, "id");
        name = JsonUtils.getStr(jsonObj, "name");
        status = JsonUtils.getInt(jsonObj, "status");
    }

    /**
     * Builds a new object instead of keeping the source JSON, so only these three keys survive the
     * round trip; a put failure is logged and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", ID);
            jsonObj.put("name", name);
            jsonObj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
