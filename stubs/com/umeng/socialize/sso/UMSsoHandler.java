// Stand-in for Umeng social's platform handlers (no platform is signed in to), which no registry serves: written from its callers here.
package com.umeng.socialize.sso;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }
}
