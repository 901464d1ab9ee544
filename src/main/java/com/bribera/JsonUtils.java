/*
 * Null-tolerant wrappers over org.json reads and writes, so parsers elsewhere can read from a
 * missing object or key without catching exceptions. Also wraps a bare array as an object under
 * items, and copies the top-level keys of an object into loopj RequestParams for HTTP requests.
 */
package com.bribera;

import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json utils: 读取不存在的键时返回空值(null / 0 / false), 不抛出异常
 */
public final class JsonUtils {

    public static String getStr(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so both give null instead of
        // the text "null".
        if (json == null || json.isNull(key)) {
            return null;
        }
        // Values that are not strings come back in their text form, e.g. 5 becomes "5".
        return json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // Gives 0 for a missing key or a value that cannot be read as a number, the same as a real
        // 0.
        return json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        return json.optLong(key);
    }

    public static float getFloat(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // Read as a double and narrowed to float, so large or very precise amounts lose digits.
        return (float) json.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        // A null object, a missing key and a non-boolean value all give defaultValue.
        return json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJson(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        // Null when the key is absent or holds something other than an object.
        return json.optJSONObject(key);
    }

    public static JSONObject getJson(JSONArray jsonArray, int index) {
        if (jsonArray == null) {
            return null;
        }
        // An index out of range or an element that is not an object gives null.
        return jsonArray.optJSONObject(index);
    }

    /**
     * 将数组形式的返回包装为 {"items": [...]}
     */
    public static JSONObject getJson(JSONArray jsonArray) {
        JSONObject json = new JSONObject();
        // A null array leaves items out entirely, since put with null removes the key.
        put(json, "items", jsonArray);
        return json;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * A JSONException, such as one for a NaN or infinite number, is printed and ignored, and the
     * same object is returned so calls can be chained.
     */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * json must not be null; every value is sent as text from getStr, so nested objects and arrays
     * go as their JSON text.
     */
    public static RequestParams JsonToParams(JSONObject json) {
        RequestParams params = new RequestParams();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, getStr(json, key));
        }
        return params;
    }
}
