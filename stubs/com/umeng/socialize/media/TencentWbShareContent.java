// Stand-in for Umeng social's TencentWbShareContent, which no registry serves: written from its callers here.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
