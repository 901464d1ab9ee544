// Stand-in for the com.android.pc (LoonAndroid fork) framework, which no registry serves: written from its callers here.
package com.android.pc.util;

public class Handler_String {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
