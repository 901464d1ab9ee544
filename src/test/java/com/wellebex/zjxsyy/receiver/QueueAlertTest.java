/*
 * Checks the queue-call alert. The user is signed in and a reminder for queue Q8 is stored with
 * vibration on and ringing off. Then a taskType 4 message is pushed whose msgContent carries the
 * department, number and the same queue id. Once the floating window appears, its texts and the
 * vibration pattern are checked.
 */
package com.wellebex.zjxsyy.receiver;

import static com.wellebex.zjxsyy.push.PushServiceTest.PHONE;
import static com.wellebex.zjxsyy.push.PushServiceTest.signIn;
import static com.wellebex.zjxsyy.push.PushServiceTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PushRoutes;

/** Queue-call alert: a call message shows the floating window with department and number and vibrates as reminded. */
@RunWith(RobolectricTestRunner.class)
public class QueueAlertTest {
    @Test
    public void callMessageShowsTheFloatingWindowAndVibrates() throws Exception {
        Device d = Device.mainScreen();
        signIn(d);
        Context app = RuntimeEnvironment.getApplication();
        // the reminder as MakeCellReminderActivity stores it: vibrate, no ring
        AppConfig.setRmdAlert(app, "Q8", true, false);
        JsonObject call = new JsonObject();
        call.addProperty("taskType", 4);
        call.addProperty("title", "就诊叫号提醒通知");
        // msgContent is a string that holds JSON, not a nested JSON object.
        call.addProperty("msgContent", "{\"department\":\"心血管内科\",\"queueNum\":\"12\",\"queueId\":\"Q8\"}");
        PushRoutes.push(Device.server(), PHONE, call);

        // The window appears only after the push is received on other threads, so the screen is
        // polled for up to 10 s.
        waitFor(d, () -> d.screen().contains("-- floating window"));
        String s = d.screen();
        assertTrue(s, s.contains("tv_queue_name TextView \"心血管内科\""));
        assertTrue(s, s.contains("tv_queue_id TextView \"12\""));
        // Robolectric records the last vibration pattern. Android reads it as alternating off and
        // on times in ms: wait 100, vibrate 400, pause 100, vibrate 400.
        assertArrayEquals(new long[] {100, 400, 100, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
    }
}
