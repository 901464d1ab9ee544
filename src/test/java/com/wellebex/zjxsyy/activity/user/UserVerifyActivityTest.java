/*
 * Registration runs from the sign-in screen's register link to the SMS code, sign-up and then
 * signed in, with the result checked against the server's user record. A wrong code is tried
 * first, so the screen is shown to reject it before the real code is entered.
 */
package com.wellebex.zjxsyy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register: sign-in screen → SMS code (513/514) → sign up (515) → signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserVerifyActivityTest {

    @Test
    public void registerWithTheSmsCodeSignsIn() throws Exception {
        String phone = "13900000002";
        Device d = Device.mainScreen();
        d.tap("mui_profile");
        // Tapped by its visible text, since Device matches either an id name or a view's trimmed
        // text.
        d.tap("没有账号？立即注册");
        d.type("user_verify_phone_edit", phone);
        d.tap("user_verify_getcode_button");
        // After a code is sent, the button's label turns into a resend countdown.
        assertTrue(d.screen().contains("user_verify_getcode_button Button \"再次获取("));
        d.type("user_verify_code_edit", "x");
        d.tap("user_verify_next_button");
        assertTrue(d.screen().contains("toast: 输入的验证码错误，请重新获取！"));
        // The server keeps the code it last texted to this phone.
        d.type("user_verify_code_edit", Device.server().lastSmsCode(phone));
        d.tap("user_verify_next_button");
        assertTrue(d.screen().startsWith("== UserSignupActivity"));
        d.type("user_signup_nickname_edit", "小王");
        d.type("user_signup_password_edit", "654321");
        d.type("user_signup_confirm_edit", "654321");
        d.tap("user_signup_signup_button");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("mui_profile_text TextView \"个人中心\""));
        JsonObject user = Device.server().user(phone);
        assertEquals("小王", user.get("nickname").getAsString());
        // The signed-in id must match the one the server gave the new account.
        assertEquals(user.get("id").getAsString(), UserManager.getUserId(d.current()));
    }
}
