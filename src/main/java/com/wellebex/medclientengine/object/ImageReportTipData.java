/*
 * Holds one tip text from an image report, taken from the JSON "label" key, read once and with no
 * setter.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageReportTipData implements Serializable
{
    private static final long serialVersionUID = 4064528119466338987L;
    private String mTip;
    
    public ImageReportTipData(JSONObject jsonObject)
    {
        mTip = JsonUtils.getStr(jsonObject, "label");
    }
    
    public String getTip()
    {
        return mTip;
    }

}
