/*
 * The user signs in, the server then drops every session, and opening the personal info screen
 * must still show the phone number, because HsSessionManager is expected to sign in again and
 * repeat the request.
 */
package com.wellebex.zjxsyy.base;

import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.activity.user.UserSigninActivityTest;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Session expiry: the server dropped the session, HsSessionManager signs in again and repeats the request. */
@RunWith(RobolectricTestRunner.class)
public class HsSessionManagerTest {

    @Test
    public void expiredSessionSignsInAgainAndRepeats() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("mui_profile");
        Device.server().expireSessions();
        d.tap("个人信息");
        String s = d.screen();
        assertTrue(s, s.startsWith("== UserPersonalActivity") && s.contains("txtPhone TextView \"13800000001\""));
    }
}
