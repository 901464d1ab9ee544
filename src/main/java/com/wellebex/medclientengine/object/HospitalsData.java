/*
 * Holds a hospital list entry: id, name, nature, address, an app link with its image, a picture
 * and a logo, each url taken from a nested object's "url" key. An entry can be built from just an
 * id and name or from JSON, and toJson turns it back into JSON. parseHospitalsListData builds the
 * list from an "items" array. toString returns only the name.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalsData implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String nature;
	private String address;
	private String appUrl;
	private String appImage;
	private String image;
	private String logoUrl;
	
	/**
	 * Leaves all other fields null, so toJson on such an object writes id and name plus app and
	 * image objects that hold no urls.
	 */
	public HospitalsData(String id,String name)
	{
	    this.id = id;
        this.name = name;
	}
	
	public HospitalsData(JSONObject jsonObject)
	{
	    id = JsonUtils.getStr(jsonObject, "id");
		name = JsonUtils.getStr(jsonObject, "name");
		nature = JsonUtils.getStr(jsonObject, "nature");
		address =  JsonUtils.getStr(jsonObject, "address");
		// The app url is read only when "app" exists, and the app image only when "app" also holds
		// an "image" object. Any missing level leaves the field null.
		JSONObject appJsonObject = JsonUtils.getJson(jsonObject, "app");
		if(appJsonObject!= null){
			appUrl = JsonUtils.getStr(appJsonObject, "url");
			JSONObject appImageObject =  JsonUtils.getJson(appJsonObject, "image");
			if(appImageObject != null){
				appImage = JsonUtils.getStr(appImageObject, "url");
			}
		}
		JSONObject imageObject =  JsonUtils.getJson(jsonObject, "image");
		if(imageObject != null){
			image = JsonUtils.getStr(imageObject, "url");
		}
		
		JSONObject logoJson = JsonUtils.getJson(jsonObject, "logo");
		if(logoJson!=null){
			logoUrl = JsonUtils.getStr(logoJson, "url");
		}
	}
	
	 /**
	  * Writes the nested shape the JSON constructor reads. org.json's put with a null value
	  * removes the key rather than storing null, so null fields drop out. The app, app image and
	  * image objects are always written, even when their urls are null. logoUrl is not written.
	  */
	 public JSONObject toJson()
     {
         JSONObject jsonObject = new JSONObject();
         try
         {
             jsonObject.put("id", id);
             jsonObject.put("name", name);
             jsonObject.put("nature", nature);
             jsonObject.put("address", address);
            
             JSONObject appObject = new JSONObject();
             appObject.put("url", appUrl);
             JSONObject appImageObj = new JSONObject();
             appImageObj.put("url", appImage);
             appObject.put("image", appImageObj);
             
             jsonObject.put("app", appObject);
             
             JSONObject imageObj = new JSONObject();
             imageObj.put("url", image);
             jsonObject.put("image", imageObj);
             
         }
         catch(JSONException e)
         {
             // A JSONException leaves the object partly filled, and it is still returned.
             e.printStackTrace();
         }
         
         return jsonObject;
     }
    
     @Override
     public String toString()
     {
         return name;
     }
	
	public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNature()
    {
        return nature;
    }

    public void setNature(String nature)
    {
        this.nature = nature;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAppUrl()
    {
        return appUrl;
    }

    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }

    public String getAppImage()
    {
        return appImage;
    }

    public void setAppImage(String appImage)
    {
        this.appImage = appImage;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }
	
	/**
	 * Each element is cast to JSONObject, so a non-object element throws ClassCastException. With
	 * no "items" array the result is an empty list.
	 */
	public static List<HospitalsData> parseHospitalsListData(JSONObject jsonObject){
		List<HospitalsData> listHospitals = new ArrayList<HospitalsData>();
		JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "items");
		if(jsonArray != null){
			JSONObject jsonObject1 = null;
			HospitalsData hospitalsData = null;
			for(int i = 0; i < jsonArray.length(); i++){
				jsonObject1 = (JSONObject)jsonArray.opt(i);
				hospitalsData = new HospitalsData(jsonObject1);
				listHospitals.add(hospitalsData);
			}
			return listHospitals;
		}
		else{
			return listHospitals;
		}
	}

	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * @param logoUrl the logoUrl to set
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
