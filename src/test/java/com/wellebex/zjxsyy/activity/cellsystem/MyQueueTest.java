/*
 * Robolectric tests for queue calling against HospitalServer with its QueueRoutes and PushRoutes
 * helpers. They look up today's queue for a picked patient and card, set a reminder number on a
 * wheel with vibration, and receive the call push when the queue reaches it. They also clear the
 * reminder and refuse reminders for a number already called or a queue already passed. Sign-in and
 * patient picking come from FeeQueryTest, and waitFor from PushServiceTest.
 */
package com.wellebex.zjxsyy.activity.cellsystem;

import static com.wellebex.zjxsyy.activity.feequery.FeeQueryTest.pick;
import static com.wellebex.zjxsyy.activity.feequery.FeeQueryTest.signIn;
import static com.wellebex.zjxsyy.push.PushServiceTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.console.Device;

import java.time.LocalDate;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HospitalServer;
import standin.PushRoutes;
import standin.QueueRoutes;

/** 就诊叫号：就诊人今天的排队，设叫号提醒（滚轮、震动），叫到提醒号时的叫号推送，取消提醒 */
@RunWith(RobolectricTestRunner.class)
public class MyQueueTest {
    /**
     * Key of today's queue, passed to QueueRoutes.call and used by AppConfig to find the stored
     * alert settings. It is built with LocalDate.now(), so it matches only a queue for the run
     * date.
     */
    static final String QUEUE = "D1001_" + LocalDate.now() + "_1";

    @Test
    public void queueOfTodayReminderCallAndClear() throws Exception {
        Device d = Device.mainScreen();
        HospitalServer server = Device.server();
        d.tap("就诊叫号");
        d.tap("cellsystem_user_name");
        signIn(d);
        // The call arrives by push, so the test waits until the server lists the signed-in user as
        // online before going on.
        waitFor(d, () -> PushRoutes.online(server, "13800000001"));
        d.tap("就诊叫号");
        d.tap("cellsystem_user_name");
        pick(d, "张三");
        d.tap("cellsystem_submit_button");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MyCellListActivity") && s.contains("comlist ListView [1 items]"));
        assertTrue(s, s.contains("item_dep_text TextView \"心血管内科\"") && s.contains("item_number TextView \"5\"")
                && s.contains("item_cur_number TextView \"12号\"") && s.contains("item_remid_state TextView \"暂未开启提醒\""));
        // A height above zero shows the switch is laid out inside the row rather than collapsed.
        assertTrue(d.current().findViewById(R.id.button_clock_switch).getHeight() > 0); // 开关在列表行里看得见、点得着

        // 提醒在叫到第 9 号时，震动
        d.tap("button_clock_switch");
        assertEquals("MakeCellReminderActivity", d.current().getClass().getSimpleName());
        ((WheelView) d.current().findViewById(R.id.counts)).setCurrentItem(4);
        // The wheel starts at the current number 5, so the index 4 set just before means reminder
        // number 9. Ticking vibration makes the stored alert vibrate without ringing.
        d.tap("vibration");
        d.tap("make_cell_confirm_btn");
        s = d.screen();
        assertTrue(s, s.startsWith("== MyCellListActivity") && s.contains("item_remid_number TextView \"第9号\"")
                && s.contains("item_remid_state TextView \"已开启提醒\""));
        // The server keeps the reminder as the first queueNotifies entry, holding the chosen
        // number.
        assertEquals(9, notify(server).get("num").getAsInt());
        Context app = RuntimeEnvironment.getApplication();
        JSONObject alert = new JSONObject(AppConfig.getRmdAlert(app, QUEUE));
        assertTrue(alert.toString(), alert.getBoolean("vibrate") && !alert.getBoolean("ring"));

        // 叫到第 9 号：叫号推送弹出悬浮窗并震动，提醒用掉
        QueueRoutes.call(server, QUEUE, 9);
        waitFor(d, () -> d.screen().contains("-- floating window"));
        assertTrue(d.screen(), d.screen().contains("tv_queue_name TextView \"心血管内科\"") && d.screen().contains("tv_queue_id TextView \"9\""));
        // Vibrator patterns alternate off and on times in milliseconds, so this is two 400 ms
        // buzzes, each after a 100 ms pause.
        assertArrayEquals(new long[] {100, 400, 100, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertEquals(0, server.store.getAsJsonArray("queueNotifies").size());

        // 再设一个提醒后关掉开关：服务器上的提醒取消
        d.tap("header_right_button");
        d.tap("button_clock_switch");
        d.tap("make_cell_confirm_btn");
        assertTrue(d.screen(), d.screen().contains("item_remid_number TextView \"第9号\""));
        d.tap("button_clock_switch");
        assertTrue(d.screen(), d.screen().contains("item_remid_state TextView \"暂未开启提醒\""));
        assertEquals(0, server.store.getAsJsonArray("queueNotifies").size());
    }

    /**
     * A card with no booking today shows the no-data image. With the right card, a call to 8 made
     * while the reminder page is open invalidates the default wheel number. A call past the
     * patient's number 12 marks the row as passed, and the switch then no longer opens the
     * reminder page.
     */
    @Test
    public void otherCardMovedQueueAndPassedNumber() throws Exception {
        Device d = Device.mainScreen();
        HospitalServer server = Device.server();
        d.tap("就诊叫号");
        d.tap("cellsystem_user_name");
        signIn(d);
        d.tap("就诊叫号");
        d.tap("cellsystem_user_name");
        pick(d, "张三");
        // 另一张卡今天没有预约
        d.type("cellsystem_user_card", "330100123456");
        d.tap("cellsystem_submit_button");
        assertTrue(d.screen(), d.screen().contains("img_no_data"));
        d.back();
        d.type("cellsystem_user_card", "A0030001");
        d.tap("cellsystem_submit_button");
        // 设提醒时队列叫到了 8 号：滚轮上的 5 号已过，服务器不收
        d.tap("button_clock_switch");
        QueueRoutes.call(server, QUEUE, 8);
        d.tap("make_cell_confirm_btn");
        // The queue now stands at 8, so the wheel's 5 lies outside the allowed range from the
        // current number to the patient's 12, and nothing is stored.
        assertTrue(d.screen(), d.screen().contains("toast: 请在当前号与您的号码之间选择提醒号码"));
        assertEquals(0, server.store.getAsJsonArray("queueNotifies").size());
        // 叫过了 12 号：已过号，开关不能再开
        QueueRoutes.call(server, QUEUE, 13);
        d.back();
        d.tap("header_right_button");
        String s = d.screen();
        assertTrue(s, s.contains("item_cell_state TextView \"已过号\"") && s.contains("toast: 请注意就诊时间，非常抱歉您的号码已经过号！"));
        d.tap("button_clock_switch");
        assertEquals("MyCellListActivity", d.current().getClass().getSimpleName());
    }

    /**
     * Returns the first stored reminder; it throws when queueNotifies is empty.
     */
    private static JsonObject notify(HospitalServer server) {
        return server.store.getAsJsonArray("queueNotifies").get(0).getAsJsonObject();
    }
}
