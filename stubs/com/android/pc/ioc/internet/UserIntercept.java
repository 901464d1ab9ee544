// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.internet;

import android.content.Context;

import org.json.JSONObject;

/**
 * 用户拦截器: 配置 userIntercept 不为空时请求前询问; 本应用不拦截
 */
public class UserIntercept {
    private static final UserIntercept instance = new UserIntercept();

    public static UserIntercept getInstace() {
        return instance;
    }

    public boolean needOperation() {
        return false;
    }

    public void operation(String url, JSONObject json, InternetConfig config, boolean showProgress, Context context,
                          Object handler) {
    }
}
