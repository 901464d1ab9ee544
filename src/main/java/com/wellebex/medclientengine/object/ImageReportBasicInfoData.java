/*
 * Holds one label and value pair from an image report, read from the "label" and "value" keys.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageReportBasicInfoData implements Serializable
{
    private static final long serialVersionUID = 7407188019124737541L;
    private String mLabel;
    private String mValue;
    
    public ImageReportBasicInfoData(JSONObject jsonObject)
    {
        mLabel = JsonUtils.getStr(jsonObject, "label");
        mValue = JsonUtils.getStr(jsonObject, "value");
    }
    
    public String getLabel()
    {
        // Appends a colon for display, so "Age" gives "Age:". A null label gives "null:".
        return mLabel + ":";
    }
    
    public String getValue()
    {
        return mValue;
    }
}
