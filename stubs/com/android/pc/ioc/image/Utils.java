// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.ioc.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {

    public static Bitmap Bytes2Bimap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
