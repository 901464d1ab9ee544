// Stand-in for Umeng analytics' MobclickAgent (records nothing), which no registry serves: written from its callers here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
