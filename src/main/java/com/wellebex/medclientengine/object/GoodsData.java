/*
 * Holds one goods item read from a JSON object and builds lists of them from an "items" array. The
 * JSON constructor fills the scalar fields, a single image, an image array, the url of the first
 * image in that array and the name of the nested category. getJson writes a subset of these back
 * out. The no-argument constructor leaves the string fields empty and the object fields null.
 */
package com.wellebex.medclientengine.object;

import com.bribera.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//物品列表json对象
public class GoodsData implements Serializable {
    private static final long serialVersionUID = -5436000990460080511L;
    /**
     * The string fields start as empty strings, so an object made with the no-argument constructor
     * returns "" rather than null from their getters. The JSON constructor overwrites them with
     * whatever JsonUtils returns.
     */
    private String id = "";
    private String name = "";
    private String salePrice = "";
    private String desc = "";
    private Integer repNum = null;
    private String url = "";
    private Image imgS = null;
    private Image[] imgT = null;
    /**
     * Holds the "url" of the first element of the "imgT" array, the same text as imgT[0].getUrl()
     * when that array is non-empty. It stays null otherwise.
     */
    private  String imgUrl = null;

    public String getImgUrl() {
        return imgUrl;
    }

    private String categoryName = "";

    /**
     * Writes id, name, salePrice, desc, repNum, url, imgS and quantity under the same keys the
     * JSON constructor reads. imgT, the category name and imgUrl are not written.
     */
    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        JsonUtils.put(obj, "id", id);
        JsonUtils.put(obj, "name", name);
        JsonUtils.put(obj, "salePrice", salePrice);
        JsonUtils.put(obj, "desc", desc);
        JsonUtils.put(obj, "repNum", repNum);
        JsonUtils.put(obj, "url", url);
        JsonUtils.put(obj, "imgS", imgS);
        JsonUtils.put(obj, "quantity", quantity);
        return obj;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Has no initial value, so it is null until the JSON constructor or setQuantity sets it.
     * getJson then writes that null under "quantity".
     */
    private Integer quantity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getRepNum() {
        return repNum;
    }

    public String getUrl() {
        return url;
    }

    public Image getImgS() {
        return imgS;
    }

    public Image[] getImgT() {
        return imgT;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public GoodsData() {

    }

    /**
     * Each field comes from its own key. imgS is always a non-null Image, and its url is null when
     * the "imgS" lookup gives null, because the Image constructor accepts null.
     */
    public GoodsData(JSONObject json) {
        id = JsonUtils.getStr(json, "id");
        name = JsonUtils.getStr(json, "name");
        salePrice = JsonUtils.getStr(json, "salePrice");
        quantity = JsonUtils.getInt(json, "quantity");
        desc = JsonUtils.getStr(json, "desc");
        repNum = JsonUtils.getInt(json, "repNum");
        url = JsonUtils.getStr(json, "url");
        imgS = new Image(JsonUtils.getJson(json, "imgS"));
        // imgT is null when there is no "imgT" array and otherwise holds one Image per element.
        // Each element must be a JSON object, or the cast in parseGoodsUrlsData throws
        // ClassCastException.
        imgT = parseGoodsUrlsData(json);
        salePrice = JsonUtils.getStr(json, "salePrice");
        // The category name is read from the "name" key of the nested "category" object.
        JSONObject categoryJSONObject =  JsonUtils.getJson(json, "category");
        categoryName = JsonUtils.getStr(categoryJSONObject, "name");
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "imgT");
        // For an empty array, getJSONObject(0) throws JSONException, which is caught and printed,
        // leaving imgUrl null.
        if(jsonArray != null && !"".equals(jsonArray)){
            try {
                JSONObject imageJsonObject = jsonArray.getJSONObject(0);
                imgUrl = JsonUtils.getStr(imageJsonObject, "url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Builds one GoodsData per element of "items", in array order. Without that array the result
     * is an empty list, never null. Each element is cast to JSONObject, so a non-object element
     * throws ClassCastException.
     */
    public static List<GoodsData> parseGoodsListData(JSONObject jsonObject) {
        List<GoodsData> list = new ArrayList<GoodsData>();
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
                GoodsData goods = new GoodsData(jsonObject1);
                list.add(goods);
            }
            return list;
        }
        return list;
    }

    /**
     * Unlike parseGoodsListData, this returns null rather than an empty result when "imgT" is
     * absent. An empty "imgT" array gives a zero-length array.
     */
    public static Image[] parseGoodsUrlsData(JSONObject jsonObject) {
        Image[] list = null;
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "imgT");
        if (jsonArray != null) {
            list = new Image[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
                Image url = new Image(jsonObject1);
                list[i] = url;
            }
            return list;
        }
        return list;
    }

    /**
     * Wraps one image url. Its JSON constructor accepts null and then leaves url null.
     */
    public static class Image implements Serializable {
        private static final long serialVersionUID = -6237852890950536743L;
        private String url;

        public Image() {

        }

        public Image(JSONObject json) {
            url = (json == null ? null : JsonUtils.getStr(json, "url"));
        }

        public String getUrl() {
            return url;
        }
    }


}
