// Stand-in for Umeng social's UMSocialService (shows what would be shared; nothing is sent), which no registry serves: written from its callers here.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private final SocializeConfig mConfig = new SocializeConfig();
    private String mShareContent;

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    /**
     * The media is dropped in this stub, so the dialog shows only text. Umeng attaches the media
     * to the shared post.
     */
    public void setShareMedia(UMediaObject media) {
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
    }

    /**
     * 弹出分享面板：列出分享平台和分享内容
     */
    public void openShare(Activity activity, boolean forceLogin) {
        StringBuilder platforms = new StringBuilder();
        for (SHARE_MEDIA platform : mConfig.getPlatforms()) {
            if (platforms.length() > 0) {
                platforms.append("、");
            }
            platforms.append(platform);
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setMessage(platforms + "\n\n" + mShareContent)
                .setPositiveButton("确定", null).show();
    }
}
