/*
 * Holds a staff member's avatar url, phone and sex read from JSON. A copy constructor and setters
 * for phone and sex sit alongside toJson, which writes the same keys back so the JSON constructor
 * can read them again.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalStaffPersonalData implements Serializable
{
    private static final long serialVersionUID = 6353208571018456354L;
    private String mStrAvatarUrl; // 头像图片地址
    private String mStrPhone;
    private int mIntSex; // 0: 女, 1: 男
    
    public HospitalStaffPersonalData(JSONObject jsonObject)
    {
        // The avatar url lives in the nested "image" object; without that object it stays null.
        JSONObject jsonImage = JsonUtils.getJson(jsonObject, "image");
        if(jsonImage != null)
            mStrAvatarUrl = JsonUtils.getStr(jsonImage, "url");
        
        mStrPhone = JsonUtils.getStr(jsonObject, "phone");
        mIntSex = JsonUtils.getInt(jsonObject, "sex");
    }
    
    public HospitalStaffPersonalData(HospitalStaffPersonalData src)
    {
        this.mStrAvatarUrl = src.getAvatarUrl();
        this.mStrPhone = src.getPhone();
        this.mIntSex = src.getSex();
    }
    
    public String getAvatarUrl()
    {
        return mStrAvatarUrl;
    }
    
    public String getPhone()
    {
        return mStrPhone;
    }
    
    /**
     * Always returns true; the value is stored as given.
     */
    public boolean setPhone(String strPhone)
    {
        mStrPhone = strPhone;
        return true;
    }
    
    public int getSex()
    {
        return mIntSex;
    }
    
    public boolean setSex(int sex)
    {
        // TODO: 检查数据有效性
        mIntSex = sex;
        return true;
    }
    
    public String getSexString()
    {
        // Any value other than 0 reads as male, so 2 gives "男".
        return (mIntSex == 0) ? "女" : "男";
    }
    
    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try 
        {
            // A null avatar url or phone is left out of the output, while sex is always written.
            if(mStrAvatarUrl != null)
            {
                JSONObject jsonImage = new JSONObject();
                jsonImage.put("url", mStrAvatarUrl);
                jsonObject.put("image", jsonImage);
            }
            
            if(mStrPhone != null)
                jsonObject.put("phone", mStrPhone);
            jsonObject.put("sex", mIntSex);
        }
        catch(JSONException e)
        {
            // On JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        
        return jsonObject;
    }

}
