/*
 * Holds one media article's title, time, link, content, image url and content format, read once
 * from JSON and exposed only through getters.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MediaArticleDetailData implements Serializable
{
    private static final long serialVersionUID = 4326019326841496128L;
    // 内容格式
    public static final int MEDIA_FORMAT_TEXT = 0;
    public static final int MEDIA_FORMAT_JSON = 1;
    public static final int MEDIA_FORMAT_HTML = 2;

    private String mArticleTitle;
    private String mArticleCreatedTime;
    private String mArticleLink;
    private String mArticleContent;
    private String mArticleImageUrl;
    private int mArticleFormat;
    
    public MediaArticleDetailData(JSONObject jsonObject)
    {
        mArticleTitle = JsonUtils.getStr(jsonObject, "title");
        // The created time is taken from the "updated" key.
        mArticleCreatedTime = JsonUtils.getStr(jsonObject, "updated");
        mArticleLink = JsonUtils.getStr(jsonObject, "link");
        mArticleContent = JsonUtils.getStr(jsonObject, "content");
        // The image url comes from the nested "image" object and stays null when that object is
        // absent.
        JSONObject jsonImage = JsonUtils.getJson(jsonObject, "image");
        if(jsonImage != null)
           mArticleImageUrl = JsonUtils.getStr(jsonImage, "url");
        
        // The format integer is stored as read and not checked against the MEDIA_FORMAT constants,
        // so a value such as 5 comes back unchanged from getArticleFormat.
        mArticleFormat = JsonUtils.getInt(jsonObject, "format");
    }
    
    public String getTitle()
    {
        return mArticleTitle;
    }
    
    public String getCreatedTime()
    {
        return mArticleCreatedTime;
    }
    
    public String getLink()
    {
        return mArticleLink;
    }
    
    public String getContent()
    {
        return mArticleContent;
    }
    
    public String getImageUrl()
    {
        return mArticleImageUrl;
    }

    public int getArticleFormat()
    {
        return mArticleFormat;
    }

}
