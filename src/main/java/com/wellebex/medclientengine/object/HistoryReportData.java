/*
 * Holds one history report parsed from a JSON object and builds a list of them from an "items"
 * array. The constructor copies five keys into fields. getReportTitle combines the person and name
 * for display, while the other getters return the stored text unchanged.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryReportData implements Serializable 
{
    private static final long serialVersionUID = -873547822920225605L;
    private String mReportID;
    private String mReportNumber;  // 检查流水号
    private String mReportPerson;
    private String mReportName;
    private String mReportType;

    public HistoryReportData(JSONObject jsonObject)
    {
        mReportID = JsonUtils.getStr(jsonObject, "id");
        mReportNumber = JsonUtils.getStr(jsonObject, "number");
        mReportPerson = JsonUtils.getStr(jsonObject, "person");
        mReportName = JsonUtils.getStr(jsonObject, "name");
        mReportType = JsonUtils.getStr(jsonObject, "type");
    }

    public String getReportTitle()
    {
        // Joins person and name with a full-width parenthesis pair: person "P" and name "N" give
        // "P （N）". A null value appears as the text "null".
        return mReportPerson + " （" +   mReportName + "）";
    }

    public String getReportID()
    {
        return mReportID;
    }
    
    public String getReportNumber()
    {
        return mReportNumber;
    }
    
    public String getReportPerson()
    {
        return mReportPerson;
    }
    
    public String getReportType()
    {
        return mReportType;
    }
    
    /**
     * Elements are read in order and cast to JSONObject, so a non-object element throws
     * ClassCastException. A missing "items" array yields an empty list.
     */
    public static List<HistoryReportData> parseHistoryReportListData(JSONObject jsonObject)
    {
        List<HistoryReportData> listHistoryReport = new ArrayList<HistoryReportData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "items");
        if(jsonArray != null)
        {
        	JSONObject jsonObject1 = null;
        	HistoryReportData historyReportData = null;
            for(int i = 0; i < jsonArray.length(); i++)
            {
                jsonObject1 = (JSONObject)jsonArray.opt(i);
                historyReportData = new HistoryReportData(jsonObject1);
                listHistoryReport.add(historyReportData);
            }
            return listHistoryReport;
        }
        else
            return listHistoryReport;
    }
}
