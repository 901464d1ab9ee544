// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.internet;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求的结果: status 0 成功 / 1 失败, 应答正文及请求的回显
 */
public class ResponseEntity {
    private int status;
    private int key;
    private InternetConfig config;
    private Context context;
    private String url;
    private JSONObject paramsJson;
    private String content;
    private JSONObject response;
    JSONObject contentJson;
    JSONArray contentArray;

    public static ResponseEntity newEntityInstance() {
        return new ResponseEntity();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public InternetConfig getConfig() {
        return config;
    }

    public void setConfig(InternetConfig config) {
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public String getContentAsString() {
        return content;
    }

    /** cache: 是否缓存, 此处不缓存 */
    public void setContent(String content, boolean cache) {
        this.content = content;
    }

    /** 由 JsonParser 解析出的应答正文 */
    public JSONObject getContent() {
        return contentJson;
    }

    public JSONArray getContentArray() {
        return contentArray;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    /** 业务是否成功: 应答的 "result" */
    public boolean isSuccessResult() {
        return response != null && response.optBoolean("result");
    }

    /** 应答的 "msg" */
    public String getMessage() {
        return response == null ? "" : response.optString("msg");
    }
}
