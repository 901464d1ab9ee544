/*
 * Switches Android info and error logging on or off for the whole process; logging starts off and
 * only enableLog changes it.
 */
package com.bribera;

import android.util.Log;

/**
 * 日志工具类, 日志默认关闭, 由enableLog打开(关于页面快速连击图标)
 */
public final class LogUtils {
    private static boolean enabled = false;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null", so a null message is still logged.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
