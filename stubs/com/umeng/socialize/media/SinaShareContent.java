// Stand-in for Umeng social's SinaShareContent, which no registry serves: written from its callers here.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
