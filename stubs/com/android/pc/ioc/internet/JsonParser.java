// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.internet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把应答正文解析为 JSON, 供 ResponseEntity.getContent()/getContentArray() 读取
 */
public class JsonParser {
    private static final JsonParser instance = new JsonParser();

    public static JsonParser getInstace() {
        return instance;
    }

    public void parserJson(Object handler, ResponseEntity entity, InternetConfig config) {
        try {
            Object json = new JSONTokener(entity.getContentAsString()).nextValue();
            if (json instanceof JSONObject && ((JSONObject) json).opt("content") instanceof JSONArray) {
                // 列表应答: 正文是 content 里的数组
                json = ((JSONObject) json).opt("content");
                entity.setContent(json.toString(), false);
            }
            if (json instanceof JSONObject) {
                entity.contentJson = (JSONObject) json;
            } else if (json instanceof JSONArray) {
                entity.contentArray = (JSONArray) json;
            }
        } catch (JSONException e) {
            // 非 JSON 正文: 只能以 getContentAsString() 读取
        }
    }
}
