// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.app;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 框架入口: 读取随应用打包的 assets/config.properties, 提供日志
 */
public class Ioc {
    private static final Ioc ioc = new Ioc();

    private final Properties config = new Properties();
    private final Logger logger = new Logger();

    public static Ioc getIoc() {
        return ioc;
    }

    public void init(Application application) {
        try {
            InputStream in = application.getAssets().open("config.properties");
            config.load(in);
            in.close();
        } catch (IOException e) {
            logger.e(e);
        }
    }

    public String getConfigValue(String key) {
        // 系统属性 zjxsyy.<key> 优先: 控制台和测试借此把应用指向本机替身服务器的空闲端口
        return System.getProperty("zjxsyy." + key, config.getProperty(key));
    }

    public boolean isDebug() {
        return "true".equals(getConfigValue("debug"));
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {
        private static final String TAG = "Ioc";

        public void d(String msg) {
            Log.d(TAG, msg);
        }

        public void e(String msg) {
            Log.e(TAG, msg);
        }

        public void e(Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
