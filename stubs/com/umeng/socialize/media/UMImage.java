// Stand-in for Umeng social's UMImage, which no registry serves: written from its callers here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public UMImage(Context context, int resId) {
    }
}
