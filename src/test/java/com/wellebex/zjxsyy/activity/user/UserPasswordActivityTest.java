/*
 * Changes the signed-in user's password. A wrong old password is refused. A correct one saves the
 * new password and shows StartActivity, and signing out and then in with the new password reaches
 * the personal centre.
 */
package com.wellebex.zjxsyy.activity.user;

import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password (518): the old one is checked, the new one signs in afterwards. */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordActivityTest {

    @Test
    public void newPasswordSignsInAfterwards() throws Exception {
        Device d = Device.mainScreen();
        UserSigninActivityTest.signIn(d, "13800000001", "123456");
        d.tap("mui_profile");
        d.tap("修改密码");
        d.type("user_password_old_edit", "111111");
        d.tap("提交");
        // The refusal here comes from the wrong old value, before the new fields are filled.
        assertTrue(d.screen().contains("toast: 旧密码输入错误！"));
        d.type("user_password_old_edit", "123456");
        d.type("user_password_new_edit", "888888");
        d.type("user_password_confirm_edit", "888888");
        d.tap("提交");
        String s = d.screen();
        assertTrue(s, s.startsWith("== StartActivity") && s.contains("toast: 密码修改成功！"));
        // Signing out comes first, so that the next sign-in has to use 888888.
        d.tap("退出登录");
        UserSigninActivityTest.signIn(d, "13800000001", "888888");
        assertTrue(d.screen().contains("mui_profile_text TextView \"个人中心\""));
    }
}
