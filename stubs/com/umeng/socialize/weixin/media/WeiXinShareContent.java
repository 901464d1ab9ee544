// Stand-in for Umeng social's WeiXinShareContent, which no registry serves: written from its callers here.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
