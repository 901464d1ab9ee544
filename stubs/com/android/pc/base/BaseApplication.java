// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.base;

import android.app.Application;

import com.android.pc.ioc.app.Ioc;

/**
 * 应用基类: 保存应用实例并启动 Ioc(读取配置)
 */
public class BaseApplication extends Application {
    public static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Ioc.getIoc().init(this);
    }

    public void setData(String key, boolean value) {
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
