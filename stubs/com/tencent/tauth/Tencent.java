// Stand-in for the Tencent open SDK's Tencent (no QQ sign-in), which no registry serves: written from its callers here.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
