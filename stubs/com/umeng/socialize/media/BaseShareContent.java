// Stand-in for Umeng social's platform share contents (nothing is sent, so nothing is kept), which no registry serves: written from its callers here.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }
}
