/*
 * These tests boot the app to its main screen through Device, drive the sign-in screen by view ids
 * and taps, and then check both the screen text and what UserManager stored. signIn is shared with
 * other tests and needs MainActivity in front. The refusal test enters input in the order the
 * screen checks it, from empty account to a password the server rejects. The anonymous test breaks
 * the server's captcha for just one tap, then reads the HTTP client's cookies.
 */
package com.wellebex.zjxsyy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpClient;
import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.UserManager;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in from the main screen's profile button: captcha, the code's checks, the server's refusals, anonymous sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSigninActivityTest {

    /** From the main screen: profile → sign-in screen → account, password and the captcha the server drew. */
    public static void signIn(Device d, String phone, String password) throws Exception {
        d.tap("mui_profile");
        // The message is the whole screen dump, so a failure shows which screen opened instead.
        assertTrue(d.screen(), d.screen().startsWith("== UserSigninActivity"));
        d.signIn(phone, password);
    }

    @Test
    public void signInStoresTheUserAndTheProfileShowsIt() throws Exception {
        Device d = Device.mainScreen();
        signIn(d, "13800000001", "123456");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MainActivity"));
        assertTrue(s, s.contains("mui_profile_text TextView \"个人中心\""));
        assertTrue(UserManager.isSignin(d.current()));
        // Expects the server to give the account 13800000001 the user id 10001.
        assertEquals("10001", UserManager.getUserId(d.current()));
        // The expected nickname is read from the server's own user record rather than written as a
        // literal.
        assertEquals(Device.server().user("13800000001").get("nickname").getAsString(), UserManager.getNickname(d.current()));
    }

    @Test
    public void checksAndRefusalsAreShown() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_profile");
        d.tap("user_signin_signin_button");
        // Every field is still empty, so the account check is the first to refuse.
        assertTrue(d.screen().contains("toast: 请输入用户账号！"));
        d.type("user_signin_account_edit", "12345678901");
        // Five characters is one below the 6–16 range the toast asks for.
        d.type("user_signin_password_edit", "12345");
        d.tap("user_signin_signin_button");
        assertTrue(d.screen().contains("toast: 请输入6-16位密码!"));
        d.type("user_signin_password_edit", "123456");
        d.type("user_idencode_edit", "1");
        d.tap("user_signin_signin_button");
        // The password now fits, so the refusal comes from the phone-number check on an 11-digit
        // account that starts with 12.
        assertTrue(d.screen().contains("toast: 请先输入您正确的手机号码"));
        d.type("user_signin_account_edit", "13800000001");
        // Appending "1" makes only the captcha wrong, while the account and password are valid.
        d.type("user_idencode_edit", Device.server().captchaCode() + "1");
        d.tap("user_signin_signin_button");
        assertTrue(d.screen().contains("toast: 验证码错误，请重新输入"));
        // Draws a new captcha, so the code is read again afterwards.
        d.tap("user_idencode_button");
        d.type("user_signin_password_edit", "654321");
        d.type("user_idencode_edit", Device.server().captchaCode());
        d.tap("user_signin_signin_button");
        String s = d.screen();
        // Every field passes the screen's checks, so this refusal comes from the server, and the
        // app stays on sign-in.
        assertTrue(s, s.startsWith("== UserSigninActivity") && s.contains("toast: 用户名或密码错误"));
        assertTrue(!UserManager.isSignin(d.current()));
    }

    @Test
    public void failedCaptchaSignsInAnonymously() throws Exception {
        Device d = Device.mainScreen();
        // The flag is set only for the tap that opens sign-in, and finally clears it even if that
        // tap throws.
        Device.server().captchaDown = true;
        try {
            d.tap("mui_profile");
        } finally {
            Device.server().captchaDown = false;
        }
        AsyncHttpClient client = com.android.pc.utilsplus.CloudUtils.getHttpClient();
        boolean session = false;
        for (Cookie c : ((DefaultHttpClient) client.getHttpClient()).getCookieStore().getCookies()) {
            // The |= keeps the flag true once any cookie named JSESSIONID has been seen.
            session |= c.getName().equals("JSESSIONID");
        }
        assertTrue("匿名登录得到会话", session);
        assertTrue(!UserManager.isSignin(d.current()));
    }
}
