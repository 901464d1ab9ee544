/*
 * Drives the app on a Device from the main screen: it signs in the seed user and opens the profile
 * tab. It then checks that each of four rows starts its own activity and that back returns to
 * StartActivity. It also checks that signing out ends the server's session, clears the stored
 * sign-in state, and keeps the account number in the sign-in form. Sessions are counted by reading
 * the test server's private sessions map.
 */
package com.wellebex.zjxsyy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.activity.user.UserSigninActivityTest;
import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.HospitalServer;

/** The personal centre (StartActivity with MyFragment): its rows open their screens; signing out. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Counts only sessions whose user is set, so sessions opened without signing in are ignored.
     * The map is read from the private field "sessions" by reflection, so renaming that field
     * fails only when the test runs.
     */
    static long signedInSessions() throws Exception {
        Map<String, HospitalServer.Session> sessions = ReflectionHelpers.getField(Device.server(), "sessions");
        return sessions.values().stream().filter(x -> x.user != null).count();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("mui_profile");
        assertTrue(d.screen().startsWith("== StartActivity"));
        // Each pair is the text to tap and the simple class name of the activity expected on top.
        // After each row, back must bring StartActivity back before the next row is tapped.
        String[][] rows = { { "就诊人管理", "ManagerPatientListDetailActivity" }, { "预约记录", "RegisterListActivity" },
                { "个人信息", "UserPersonalActivity" }, { "修改密码", "UserPasswordActivity" } };
        for (String[] row : rows) {
            d.tap(row[0]);
            assertEquals(row[1], d.current().getClass().getSimpleName());
            d.back();
            assertTrue(d.screen().startsWith("== StartActivity"));
        }
    }

    @Test
    public void signOutShowsSignedOut() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("mui_profile");
        assertEquals(1, signedInSessions());
        d.tap("退出登录");
        assertEquals(0, signedInSessions()); // 服务器也丢了会话
        String s = d.screen();
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("mui_profile_text TextView \"未登录\""));
        assertFalse(UserManager.isSignin(d.current()));
        // Signing out leaves the stored password as the empty string, while the last assertion
        // shows the account number is still offered in the sign-in form.
        assertEquals("", UserManager.getPassword(d.current()));
        d.tap("mui_profile");
        assertTrue(d.screen().contains("user_signin_account_edit ClearEditText \"13800000001\""));
    }
}
