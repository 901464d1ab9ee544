// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.internet;

import com.loopj.android.http.RequestParams;

/**
 * 一次请求的配置: request_type 0 POST, 1 GET, 5 DELETE; params 不为空时以表单(可含文件)提交
 */
public class InternetConfig {
    private int request_type;
    private RequestParams params;
    private int key;

    public static InternetConfig defaultConfig() {
        return new InternetConfig();
    }

    public int getRequest_type() {
        return request_type;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public int getKey() {
        return key;
    }
}
