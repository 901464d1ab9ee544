package com.wellebex.zjxsyy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.PushRoutes;

/** Receiving: signing in starts the push service, a queued message is pulled, stored, receipted and shown; signing out stops it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    public static final String PHONE = "13800000001";

    /** Signs the seed user in from the main screen's profile button, and waits for the push connection. */
    public static void signIn(Device d) throws Exception {
        d.tap("mui_profile");
        d.signIn(PHONE, "123456");
        waitFor(d, () -> PushRoutes.online(server(), PHONE));
    }

    /** The push connection works on its own threads: runs the device until done holds (at most 10 s). */
    public static void waitFor(Device d, BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms give at most 10 s. The condition is checked before each sleep, so a
        // condition that already holds costs no wait. settle runs the main-thread work the
        // connection's threads posted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            d.settle();
        }
        // Checks once more after the last settle, so a timeout fails with this message.
        assertTrue("waited 10 s", done.getAsBoolean());
    }

    static standin.HospitalServer server() {
        try {
            // The checked IOException is wrapped because the BooleanSupplier lambdas passed to
            // waitFor cannot throw it.
            return Device.server();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int stored() {
        return DBManager.getInstance().queryMsgPushData(RuntimeEnvironment.getApplication()).size();
    }

    @Test
    public void messageIsPulledStoredReceiptedAndShown() throws Exception {
        Device d = Device.mainScreen();
        signIn(d);

        PushRoutes.push(server(), PHONE, "明天上午门诊停诊");
        waitFor(d, () -> stored() == 1);
        // The queue empties only after the client sends its receipt for the message.
        waitFor(d, () -> server().store.getAsJsonArray("pushes").size() == 0);
        assertTrue(d.screen(), d.screen().contains("mui_msg_badge View"));

        // in the background the message comes as a notification
        Context app = RuntimeEnvironment.getApplication();
        // Reported as the only running process and marked background, so the app posts a
        // notification instead of showing the message in the foreground.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        PushRoutes.push(server(), PHONE, "检验报告已出");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the first message, received in the foreground, posted none.
        waitFor(d, () -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有新的消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("医院通知", n.extras.getString(Notification.EXTRA_TEXT));
        // A message shown as a notification is still stored.
        assertEquals(2, stored());

        // signing out stops the service and its connection
        d.tap("mui_profile");
        d.tap("fragment_my_signout_button");
        waitFor(d, () -> !PushRoutes.online(server(), PHONE));
    }
}
