// Stand-in for Umeng social's share media type, which no registry serves: written from its callers here.
package com.umeng.socialize.media;

public interface UMediaObject {
}
