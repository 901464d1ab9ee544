/*
 * Resets the seed user's password through the forgot-password screen. A wrong SMS code is refused,
 * the code last sent is accepted, and the new password then signs in.
 */
package com.wellebex.zjxsyy.activity.user;

import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password by SMS (512, 519, 520); the new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class UserFindActivityTest {

    @Test
    public void newPasswordSignsIn() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_profile");
        d.tap("忘记密码？");
        assertTrue(d.screen().startsWith("== UserFindActivity"));
        d.type("user_find_phone_edit", "13800000001");
        d.tap("user_find_getcode_button");
        // Uses 111111 when the sent code is 000000 and 000000 otherwise, so the first submit
        // always carries a wrong code.
        d.type("user_find_code_edit", "000000".equals(Device.server().lastSmsCode("13800000001")) ? "111111" : "000000");
        d.type("user_find_password_edit", "abcdef");
        d.type("user_find_confirm_edit", "abcdef");
        d.tap("user_find_commit_button");
        assertTrue(d.screen().contains("toast: 验证码错误"));
        // Only the code is corrected; the passwords typed earlier stay in their fields for the
        // second submit.
        d.type("user_find_code_edit", Device.server().lastSmsCode("13800000001"));
        d.tap("user_find_commit_button");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("toast: 密码修改成功！"));
        UserSigninActivityTest.signIn(d, "13800000001", "abcdef");
        assertTrue(d.screen().contains("mui_profile_text TextView \"个人中心\""));
    }
}
