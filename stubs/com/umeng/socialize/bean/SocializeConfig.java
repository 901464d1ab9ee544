// Stand-in for Umeng social's share configuration, which no registry serves: written from its callers here.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

    public void removePlatform(SHARE_MEDIA... platforms) {
        mPlatforms.removeAll(Arrays.asList(platforms));
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
    }

    /**
     * 按给定顺序排列分享平台
     */
    public void setPlatformOrder(SHARE_MEDIA... order) {
        List<SHARE_MEDIA> sorted = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA platform : order) {
            if (mPlatforms.contains(platform)) {
                sorted.add(platform);
            }
        }
        mPlatforms = sorted;
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return mPlatforms;
    }

    /**
     * The handler is ignored in this stub. The Umeng SDK keeps it to sign in to and share on that
     * platform.
     */
    public void setSsoHandler(UMSsoHandler handler) {
    }
}
