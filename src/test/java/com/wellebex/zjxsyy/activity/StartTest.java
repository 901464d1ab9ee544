/*
 * Robolectric tests of the first screens, reached through Device. They cover the welcome page
 * leading to the main screen with its header, tiles and signed-out profile label, the left drawer,
 * a tile for an unbuilt feature, and leaving with back. Each check reads Device.screen(), a dump
 * that starts with "== " and the activity name and lists views as id, type and quoted text.
 */
package com.wellebex.zjxsyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: welcome page, main screen, drawer, screens still under construction, leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void welcomeOpensTheMainScreen() throws Exception {
        Device d = Device.boot();
        assertTrue(d.screen().startsWith("== WelcomeActivity"));
        d.tap("开始使用");
        String s = d.screen();
        assertTrue(s, s.startsWith("== MainActivity"));
        assertTrue(s, s.contains("header_title_text TextView \"浙江省中西医结合医院\""));
        assertTrue(s, s.contains("header_left_button Button \"左边\""));
        assertTrue(s, s.contains("header_right_button Button \"搜索\""));
        assertTrue(s, s.contains("mui_module_register TextView \"预约挂号\""));
        assertTrue(s, s.contains("mui_profile_text TextView \"未登录\""));
    }

    @Test
    public void drawerItemClosesTheDrawerAndOpensItsScreen() throws Exception {
        Device d = Device.mainScreen();
        d.tap("header_left_button");
        // The drawer lists eight items. Choosing one closes it, so after coming back the main
        // screen no longer shows mui_leftdrawer.
        assertTrue(d.screen().contains("mui_leftdrawer ListView [8 items]"));
        d.tap("关于我们");
        assertEquals("AboutActivity", d.current().getClass().getSimpleName());
        d.back();
        assertTrue(d.screen().startsWith("== MainActivity"));
        assertFalse(d.screen().contains("mui_leftdrawer"));
    }

    @Test
    public void tileOfAnUnbuiltScreenOpensUnderConstruction() throws Exception {
        Device d = Device.mainScreen();
        d.tap("体检套餐");
        String s = d.screen();
        assertTrue(s, s.startsWith("== UnderConstructionActivity"));
        assertTrue(s, s.contains("该功能正在建设中"));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        // The first back only shows a toast, and a second back right after it leaves the app,
        // which the dump reports as the desktop.
        Device d = Device.mainScreen();
        d.run("back");
        assertTrue(d.screen(), d.screen().contains("toast: 再按一次返回桌面"));
        d.run("back");
        assertTrue(d.screen().contains("the desktop shows"));
    }
}
