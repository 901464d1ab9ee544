/*
 * Holds a schedule id, an index and a time text. These are read from and written to JSON under the
 * same three keys, so toJson output can rebuild an entry with the same values. parseToList builds
 * entries from an "items" array. The setters fill an entry made with the no-argument constructor.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexData implements Serializable
{
    private static final long serialVersionUID = 3817641201426046821L;
    // {"schId":"SCH-20150323-0101","index":"A1036542","time":"2015-03-23 10:00-10:30"}
    public IndexData()
    {}
    
    public IndexData(JSONObject jsonObject)
    {
        this.schId = JsonUtils.getStr(jsonObject, "schId");
        this.index = JsonUtils.getStr(jsonObject, "index");
        this.time = JsonUtils.getStr(jsonObject, "time");
    }
    
    /**
     * Uses the same keys the JSON constructor reads, so a round trip keeps all three fields.
     */
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "schId", schId);
        JsonUtils.put(jsonObject, "index", index);
        JsonUtils.put(jsonObject, "time", time);
        return jsonObject;
    }
    
    /**
     * Returns an empty list when "items" is missing, and entries keep array order. Each element is
     * cast to JSONObject, so a non-object element throws ClassCastException.
     */
    public static List<IndexData> parseToList(JSONObject jsonp)
    {
        List<IndexData> list = new ArrayList<IndexData>();
        JSONArray jsonPArray = JsonUtils.getJsonArray(jsonp, "items");
        if(jsonPArray == null)
        {
            return list;
        }
        for (int j = 0; j < jsonPArray.length(); j++)
        {
            JSONObject jsonobb = (JSONObject) jsonPArray.opt(j);
            IndexData indexData = new IndexData(jsonobb);
            list.add(indexData);
        }
        return list;
    }

    private String schId;
    private String index;
    private String time;
    
    public String getSchId()
    {
        return schId;
    }
    public void setSchId(String schId)
    {
        this.schId = schId;
    }
    public String getIndex()
    {
        return index;
    }
    public void setIndex(String index)
    {
        this.index = index;
    }
    public String getTime()
    {
        return time;
    }
    public void setTime(String time)
    {
        this.time = time;
    }
}
