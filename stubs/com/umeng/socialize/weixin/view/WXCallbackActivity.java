// Stand-in for Umeng social's WeChat callback activity, which no registry serves: written from its callers here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
