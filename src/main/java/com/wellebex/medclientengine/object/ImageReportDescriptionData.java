/*
 * Reads an image report's description and its list of image urls from JSON, swallowing any parsing
 * error.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageReportDescriptionData implements Serializable
{
    private static final long serialVersionUID = 3946390489870135337L;
    private String mDescription;
    private List<String> mURLs;
    
    public ImageReportDescriptionData(JSONObject jsonObject)
    {
    	// The list is created before the try, so getImageURLs never returns null even when parsing
    	// fails.
    	mURLs = new ArrayList<String>();
    	try{
    		JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "images");
            if(jsonArray != null)
            {
                JSONObject jsonObject1 = null;
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    jsonObject1 = (JSONObject)jsonArray.opt(i);
                    mURLs.add(jsonObject1.getString("url"));
                }
            }
            // Images are read first, so a failure there, such as an element without "url", leaves
            // description null. The list keeps only the urls added before the failure.
            mDescription = jsonObject.getString("description");
    	}catch(Exception e){
    		
    	}
    }
    
    public List<String> getImageURLs()
    {
        return mURLs;
    }
    
    public String getDescription()
    {
        return mDescription;
    }

}
