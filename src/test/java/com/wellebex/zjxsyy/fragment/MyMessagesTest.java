/*
 * Exercises the message list end to end. A text push and a web push (taskType 1 with an httpsUrl)
 * are delivered and stored, and the list shows both with new marks. A pull with nothing waiting
 * gives a toast saying so. Then the network and push connection drop, a third message waits on the
 * server, and the next pull fetches it. Opening items marks them read, and a long press with
 * confirm deletes one.
 */
package com.wellebex.zjxsyy.fragment;

import static com.wellebex.zjxsyy.push.PushServiceTest.PHONE;
import static com.wellebex.zjxsyy.push.PushServiceTest.signIn;
import static com.wellebex.zjxsyy.push.PushServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.wellebex.med.push.client.SSLClient;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HospitalServer;
import standin.PushRoutes;

/** My messages: the list with its new marks, pull-to-refresh, the text and web details, delete by long press. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    /**
     * Counts literal occurrences: quote makes the text match as-is, and limit -1 keeps trailing
     * empty pieces. For example, "a x b x" split on "x" gives 3 pieces, so 2 hits.
     */
    private static int count(String screen, String what) {
        return screen.split(java.util.regex.Pattern.quote(what), -1).length - 1;
    }

    /**
     * Counts every push row in the local database, read or not.
     */
    private static int stored() {
        return DBManager.getInstance().queryMsgPushData(RuntimeEnvironment.getApplication()).size();
    }

    /** The finger pulls the list down from its top and lets go. */
    private static void pull(Device d) {
        View list = d.current().findViewById(R.id.push_list_listview);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position, all at x 100 with the same event time t. The
        // finger goes down at y 10, moves there, drags to 400 and lifts, which is a 390 px
        // downward drag starting near the list top.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The device is settled after the gesture so the screen is read only after the refresh the
        // pull started.
        d.settle();
    }

    @Test
    public void listRefreshOpenAndDelete() throws Exception {
        Device d = Device.mainScreen();
        HospitalServer server = Device.server();
        signIn(d);
        PushRoutes.push(server, PHONE, "明天上午门诊停诊");
        waitFor(d, () -> stored() == 1);
        JsonObject web = new JsonObject();
        web.addProperty("taskType", 1);
        web.addProperty("title", "就医指南");
        web.addProperty("msgContent", "请查看就医指南");
        web.addProperty("httpsUrl", "http://127.0.0.1/guide.html");
        PushRoutes.push(server, PHONE, web);
        waitFor(d, () -> stored() == 2);

        d.tap("mui_messages");
        d.tap("我的消息");
        String s = d.screen();
        assertTrue(s, s.contains("push_list_listview PullToRefreshListView [2 items]"));
        assertTrue(s, s.contains("item_push_list_title_text TextView \"就医指南\""));
        assertTrue(s, s.contains("item_push_list_content_text TextView \"明天上午门诊停诊\""));
        // Both stored messages are still unread, so each row shows a new mark.
        assertEquals(s, 2, count(s, "item_push_list_new_image"));

        pull(d);
        assertTrue(d.screen(), d.screen().contains("toast: 没有新消息！"));
        // the phone loses its network for a moment and the push connection drops: a message waits on the server
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Only the connectivity state is cleared here; the push socket is closed separately by
        // disconnect. The wait makes sure the server sees the phone as offline before the next
        // push, so that push waits in the server's queue.
        shadowOf(cm).setActiveNetworkInfo(null);
        SSLClient.getInstance(null).disconnect();
        waitFor(d, () -> !PushRoutes.online(server, PHONE));
        PushRoutes.push(server, PHONE, "请按时复诊");
        // The network is restored before pulling so the refresh can reach the server and fetch the
        // waiting message.
        shadowOf(cm).setActiveNetworkInfo(network);
        pull(d);
        s = d.screen();
        assertTrue(s, s.contains("toast: 1条新消息！"));
        assertTrue(s, s.contains("push_list_listview PullToRefreshListView [3 items]"));
        // The pull emptied the server's pushes queue, so the waiting message was taken exactly
        // once.
        assertEquals(0, server.store.getAsJsonArray("pushes").size());

        // As the detail screens show, position 2 holds the first text message and position 1 the
        // web message.
        d.run("item push_list_listview 2");
        s = d.screen();
        assertTrue(s, s.startsWith("== PushDetailActivity"));
        assertTrue(s, s.contains("push_detail_content_text TextView \"明天上午门诊停诊\""));
        d.back();
        // Opening a message clears its mark: of the three new marks, two remain.
        assertEquals(2, count(d.screen(), "item_push_list_new_image"));

        d.run("item push_list_listview 1");
        assertTrue(d.screen(), d.screen().contains("webview_message WebView http://127.0.0.1/guide.html"));
        d.back();
        // Two of the three have been opened, so one unread row is left: the message fetched by the
        // pull.
        assertEquals(1, DBManager.getInstance().getMsgPushNoReadCount(RuntimeEnvironment.getApplication()));

        // A long press on position 0 followed by confirm deletes it, both from the list and from
        // the database.
        d.run("long push_list_listview 0");
        d.tap("确定");
        assertTrue(d.screen().contains("push_list_listview PullToRefreshListView [2 items]"));
        assertEquals(2, stored());
    }
}
