/*
 * Holds one push message, filled either from a database cursor row or from a JSON object. toJson
 * writes it back using the same keys the JSON constructor reads. The read flag is kept as the int
 * status, 1 for read and 0 for unread, and setRead and isRead turn it to and from a boolean.
 */
package com.wellebex.medclientengine.object;

import android.database.Cursor;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息实体类 
 */
public class PushData implements Serializable
{

    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -7701201688616337950L;
    
    private String  ID; 
    
    private String  title;
    
    private long    time;
    
    private String  content;
    
    private String  image;
    
    /**1已读，0未读*/
    private int  status = 0;
    
    private String mUrl;
    
    private int mMsgType;
    
    private String mShowTime;
    
    /**
     * Each column is found by name, so the cursor must already sit on a row and its query must
     * include every column listed here.
     */
    public PushData(Cursor c)
    {
        ID = c.getString(c.getColumnIndex("push_id"));
        title = c.getString(c.getColumnIndex("title"));
        time = c.getLong(c.getColumnIndex("time")); 
        content = c.getString(c.getColumnIndex("content")); 
        image = c.getString(c.getColumnIndex("image")); 
        status = c.getInt(c.getColumnIndex("status")); 
        // The cursor column names match the JSON keys only for title, status, httpsUrl, taskType
        // and showTime; id, time, content and image use different names in the two sources.
        mUrl = c.getString(c.getColumnIndex("httpsUrl"));
        mMsgType = c.getInt(c.getColumnIndex("taskType"));
        mShowTime = c.getString(c.getColumnIndex("showTime"));
    }
    
    /**
     * The JSON keys map to fields as follows: psTempId to ID, sendTime to time, msgContent to
     * content and imgUrl to image; the remaining keys share the cursor column names.
     */
    public PushData(JSONObject obj)
    {
        ID = JsonUtils.getStr(obj, "psTempId");
        title = JsonUtils.getStr(obj, "title");
        time = JsonUtils.getLong(obj, "sendTime");
        content = JsonUtils.getStr(obj, "msgContent"); 
        image = JsonUtils.getStr(obj, "imgUrl"); 
        status = JsonUtils.getInt(obj, "status"); 
        mUrl = JsonUtils.getStr(obj, "httpsUrl");
        mMsgType = JsonUtils.getInt(obj, "taskType");
        mShowTime = JsonUtils.getStr(obj, "showTime");
    }
    
    /**
     * Every field is written under the key the JSON constructor reads, so the result can be passed
     * back to PushData(JSONObject).
     */
    public JSONObject toJson()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("psTempId", ID);
            obj.put("title", title);
            obj.put("sendTime", time);
            obj.put("msgContent", content);
            obj.put("imgUrl",  image);
            obj.put("status",  status);
            obj.put("httpsUrl", mUrl);
            obj.put("taskType", mMsgType);
            obj.put("showTime", mShowTime);
        }
        catch (JSONException e)
        {
            // The exception is only printed, and whatever keys were already added are still
            // returned.
            e.printStackTrace();
        }
        return obj;
    }
    
    public String getId()
    {
        return ID;
    }

    public String getTitle()
    {
        return title;
    }

    public long getTime()
    {
        return time;
    }

    public String getContent()
    {
        return content;
    }

    public String getImage()
    {
        return image;
    }
    
    public void setRead(boolean isRead)
    {
        // Only 1 or 0 is ever stored here, although the constructors accept any int.
        status = isRead ? 1 : 0; 
    }
    
    public boolean isRead()
    {
        // Any status other than 1, for example 2 read from JSON, counts as unread.
        return 1 == status;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public int getMsgType()
    {
        return mMsgType;
    }

    public String getShowTime()
    {
        return mShowTime;
    }
}
