package com.wellebex.zjxsyy.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android calls a registered receiver with the context that registered it; Robolectric with the sender's. The device
 * marks the activity holding a registered receiver (Device.step); this hands that activity to the receiver.
 */
@Implements(BroadcastReceiver.class)
public class ShadowRegisteredReceiver extends ShadowBroadcastReceiver {
    @RealObject BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        // Several registrations of this same receiver instance can match; the last one made from
        // an Activity decides. Registrations from a non-Activity context leave the sender's
        // context in place.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == real && w.context instanceof Activity) context = w.context;
        }
        super.onReceive(context, intent, abort);
    }
}
