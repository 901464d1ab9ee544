// Stand-in for Umeng social's UMServiceFactory, which no registry serves: written from its callers here.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
