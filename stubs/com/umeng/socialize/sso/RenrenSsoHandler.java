// Stand-in for Umeng social's RenrenSsoHandler, which no registry serves: written from its callers here.
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

    /**
     * All arguments are dropped here; Umeng's handler keeps them as the Renren app credentials.
     */
    public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
    }
}
