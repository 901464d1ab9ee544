/*
 * Robolectric test of consultation rooms. Rooms are opened on the server for two users, and the
 * signed-in user's list is checked. A message is sent and stored on the server, a doctor reply
 * arrives by push, and the local record is shown again on going back to the list and re-entering
 * the room.
 */
package com.wellebex.zjxsyy.activity.consulation;

import static com.wellebex.zjxsyy.activity.feequery.FeeQueryTest.signIn;
import static com.wellebex.zjxsyy.push.PushServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.wellebex.zjxsyy.base.BaseUserManager;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.ConsultRoutes;
import standin.HospitalServer;
import standin.PushRoutes;

/** 我的咨询：会诊室列表，发消息，医生的回复经推送到达，重进会诊室时记录来自本机 */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationTest {

    /**
     * Clears the static sign-in flag before the test, so the consultation entry first leads to the
     * sign-in screen.
     */
    @Before
    public void signedOut() {
        ReflectionHelpers.setStaticField(BaseUserManager.class, "mIsSignIn", false);
    }

    @Test
    public void sendAMessageAndTheDoctorsReplyShowsInTheRoom() throws Exception {
        Device d = Device.mainScreen();
        HospitalServer server = Device.server();
        // Keeps the new room's id to find its stored messages later.
        String room = ConsultRoutes.open(server, "13800000001", "1002").get("id").getAsString();
        ConsultRoutes.open(server, "13800000002", "1003"); // 别的用户的会诊室不在列表里
        d.tap("mui_messages");
        d.tap("我的咨询");
        signIn(d);
        // Replies reach the device by push, so the test waits until the push server lists the user
        // as online.
        waitFor(d, () -> PushRoutes.online(server, "13800000001"));
        d.tap("我的咨询");
        String s = d.screen();
        assertTrue(s, s.contains("my_consultation_list_view ListView [2 items]") && s.contains("consult_list_item_patientname TextView \"王建国\"")
                && s.contains("consult_list_item_patientname TextView \"李芳\""));

        d.tap("李芳");
        d.tap("consultation_detail_send");
        // An empty message is refused with a toast before anything is sent.
        assertTrue(d.screen(), d.screen().contains("toast: 请输入信息！"));
        d.type("consultation_detail_msg", "医生您好，我最近心慌");
        d.tap("consultation_detail_send");
        s = d.screen();
        assertTrue(s, s.contains("consultation_detail_msglist ListView [1 items]") && s.contains("consult_detail_msgcontent TextView \"医生您好，我最近心慌\""));
        JsonArray messages = HospitalServer.find(server.store.getAsJsonArray("rooms"), "id", room).getAsJsonArray("messages");
        assertEquals("医生您好，我最近心慌", messages.get(0).getAsJsonObject().get("content").getAsString());

        // ConsultRoutes.reply pushes a doctor message into the room, and the test polls the screen
        // until it appears as the second item.
        ConsultRoutes.reply(server, room, "心慌多久了？");
        waitFor(d, () -> d.screen().contains("consult_detail_msgcontent TextView \"心慌多久了？\""));
        assertTrue(d.screen(), d.screen().contains("consultation_detail_msglist ListView [2 items]"));

        // 列表与会诊室的记录都在本机：回到列表看最后一条，再进会诊室两条按时间排着
        d.back();
        assertTrue(d.screen(), d.screen().contains("consult_list_item_content TextView \"心慌多久了？\""));
        d.tap("李芳");
        s = d.screen();
        // Order in the dump shows the user's message is listed before the reply; mine > 0 also
        // rules out -1 for a missing item.
        int mine = s.indexOf("consult_detail_msgcontent TextView \"医生您好，我最近心慌\""), reply = s.indexOf("consult_detail_msgcontent TextView \"心慌多久了？\"");
        assertTrue(s, mine > 0 && reply > mine);
    }
}
