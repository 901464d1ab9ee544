// Stand-in for Umeng social's SHARE_MEDIA, which no registry serves: written from its callers here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE("QQ空间"), QQ("QQ"), SINA("新浪微博"), TENCENT("腾讯微博"), RENREN("人人网"), DOUBAN("豆瓣"),
    EMAIL("邮件"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
