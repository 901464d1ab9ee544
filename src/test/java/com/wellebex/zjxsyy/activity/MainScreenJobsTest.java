/*
 * Drives the main screen through Device as a user would, tapping view ids or visible texts and
 * reading the screen as text, and checks both what the app shows and what the server recorded.
 * Tests change the server's "app" record to steer the upgrade offer, and restore puts its version
 * back and signs the user out after each test. Each test boots a fresh device and waits by
 * settling the looper, or by polling where work runs off the main thread.
 */
package com.wellebex.zjxsyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.wellebex.medclientengine.object.PushData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.console.Device;
import com.wellebex.zjxsyy.manager.DBManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

/** Main-screen jobs: banner, its page and share, upgrade check, message badge, the messages hub, search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * The server's "app" record, read once per test instance; the upgrade tests change
     * curUpVersion, isUp and url on it.
     */
    private final JsonObject app = server().store.getAsJsonObject("app");

    /**
     * Wraps the IOException of Device.server() so the field initialiser above can call it.
     */
    private static standin.HospitalServer server() {
        try {
            return Device.server();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void restore() {
        app.addProperty("curUpVersion", 1);
        // The sign-in flag lives in a static field that outlives the test, so it is reset here.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.wellebex.zjxsyy.base.BaseUserManager.class, "mIsSignIn", false);
    }

    @Test
    public void bannerRotatesAndItsLinkOpensThePage() throws Exception {
        Device d = Device.mainScreen();
        SharedPreferences gg = d.current().getSharedPreferences("ggurl", 0);
        assertTrue(gg.getString("ggimageurl0", "").endsWith("/images/banner-1.png"));
        assertEquals("0", gg.getString("ggurl0", null));
        String link = gg.getString("ggurl2", "");
        assertTrue(link, link.endsWith("/pages/sanfutie.html"));
        ViewPager banner = (ViewPager) d.current().findViewById(R.id.mui_banner_imageswitcher);
        assertEquals(3, banner.getAdapter().getCount());
        // Ten seconds of looper time let the banner advance by itself; the test expects it to rest
        // on page 2 by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, banner.getCurrentItem());
        // Pages are found by their tag, compared with 2, because a pager's child index need not
        // match the page position.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getTag().equals(2)) page.performClick();
        }
        d.settle();
        assertEquals("BannerActivity", d.current().getClass().getSimpleName());
        WebView web = (WebView) d.current().findViewById(R.id.banner_webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // The \A delimiter makes next() return the whole page, fetched straight from the server.
        try (Scanner page = new Scanner(new URL(link).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("冬病夏治 三伏贴预约"));
        }
        d.tap("sharemsglayout");
        assertTrue(d.screen(), d.screen().contains("浙江省中西医结合医院，分享" + link));
        // The last entry of "shares" is the one this tap posted, typed "AD" for a banner.
        JsonObject share = server().store.getAsJsonArray("shares").get(server().store.getAsJsonArray("shares").size() - 1).getAsJsonObject();
        assertEquals(link, share.get("resUrl").getAsString());
        assertEquals("AD", share.get("shareType").getAsString());
    }

    @Test
    public void upgradeIsOfferedDownloadedAndInstalledOnlyForANewerVersion() throws Exception {
        Device d = Device.mainScreen();
        // With curUpVersion 1 at boot, no upgrade dialog appears, and the menu check reports the
        // app as up to date.
        assertFalse(d.screen().contains("dialog_upgrade"));
        d.tap("header_left_button");
        d.tap("软件升级");
        assertTrue(d.screen(), d.screen().contains("客户端已经是最新版本！"));
        d.tap("确定");

        app.addProperty("curUpVersion", 2);
        d.tap("header_left_button");
        d.tap("软件升级");
        assertTrue(d.screen(), d.screen().contains("dialog_upgrade_ok_button Button \"立即升级\""));
        d.tap("dialog_upgrade_ok_button");
        // The download runs off the main thread, so the test polls up to 50 times at 100 ms, about
        // 5 s, settling each time, until an intent leaves the app.
        for (int i = 0; i < 50 && d.outside.isEmpty(); i++) {
            Thread.sleep(100);
            d.settle();
        }
        assertEquals("application/vnd.android.package-archive", d.outside.get(0).getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/zjxsyy");
        assertEquals(apk.getPath(), d.outside.get(0).getData().getPath());
        // 64 × 1024 = 65536 bytes must have been written to download/zjxsyy before the installer
        // intent.
        assertEquals(64 * 1024, apk.length());
        assertFalse(d.screen().contains("dialog_upgrade"));

        // 强制更新下载失败：告知用户，对话框留着可重试
        app.addProperty("isUp", 1);
        app.addProperty("url", "http://127.0.0.1:1/zjxsyy.apk"); // 连不上
        // A new boot with isUp set shows the forced offer at startup, so the button is tapped
        // without going through the menu.
        d = Device.mainScreen();
        d.tap("dialog_upgrade_ok_button");
        for (int i = 0; i < 50 && !d.screen().contains("下载失败！"); i++) {
            Thread.sleep(100);
            d.settle();
        }
        assertTrue(d.screen(), d.screen().contains("下载失败！") && d.screen().contains("dialog_upgrade_ok_button"));
    }

    @Test
    public void startupOfferIsNotRepeatedForAVersionPutOff() throws Exception {
        // Putting off version 2 stores it through AppConfig, so the next boot, with the server
        // still at 2, offers nothing.
        app.addProperty("curUpVersion", 2);
        Device d = Device.mainScreen();
        d.tap("dialog_upgrade_cancel_button");
        assertEquals(2, AppConfig.getServerVeision(d.current()));
        d = Device.mainScreen();
        assertFalse(d.screen().contains("dialog_upgrade"));
    }

    @Test
    public void badgeShowsUnseenNewsAndUnreadMessages() throws Exception {
        Device d = Device.mainScreen();
        assertTrue(d.screen().contains("mui_msg_badge"));
        d.tap("mui_messages");
        assertTrue(d.screen(), d.screen().contains("dynamicmessage_hospitalnews_badge_number TextView \" New \""));
        d.tap("dynamicmessage_hospitalnews");
        assertTrue(d.screen(), d.screen().contains("我院开通手机预约挂号服务"));

        d = Device.mainScreen(); // the news are seen now
        assertFalse(d.screen().contains("mui_msg_badge"));
        d.tap("mui_profile");
        d.signIn("13800000001", "123456");
        // A push is written straight into the local database as if it had been received; the
        // messages hub then counts it as one unread message.
        JSONObject push = new JSONObject().put("psTempId", "p1").put("title", "就诊提醒").put("msgContent", "明天上午请按时就诊")
                .put("sendTime", 1).put("status", 0).put("taskType", 1);
        ArrayList<PushData> pushes = new ArrayList<>();
        pushes.add(new PushData(push));
        DBManager.getInstance().addPush(d.current(), pushes);
        d.tap("mui_messages");
        assertTrue(d.screen(), d.screen().contains("dynamicmessage_mymessage_badge_number TextView \"1\""));
        d.back();
        // Back on the main screen, the badge shows again for the unread push.
        assertTrue(d.screen(), d.screen().contains("mui_msg_badge"));
    }

    @Test
    public void messagesHubSendsSignedOutUsersToSignIn() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_messages");
        assertEquals("DynamicMessageActivity", d.current().getClass().getSimpleName());
        d.tap("dynamicmessage_mymessage");
        assertEquals("UserSigninActivity", d.current().getClass().getSimpleName());
        d.back();
        d.tap("dynamicmessage_myconsultation");
        assertEquals("UserSigninActivity", d.current().getClass().getSimpleName());
    }

    @Test
    public void searchFindsDoctorsByNameAndOpensOne() throws Exception {
        Device d = Device.mainScreen();
        d.tap("搜索");
        // An empty query only toasts; one character finds exactly one doctor, and a name that
        // matches no doctor toasts again.
        d.tap("search_button");
        assertTrue(d.screen().contains("toast: 请输入搜索内容！"));
        d.type("search_edit", "王");
        d.tap("search_button");
        String s = d.screen();
        assertTrue(s, s.contains("search_list ListView [1 items]") && s.contains("cate_name TextView \"王建国\""));
        d.item("search_list", 0, false);
        s = d.screen();
        assertTrue(s, s.startsWith("== DoctorBriefActivity") && s.contains("header_title_text TextView \"王建国医生\""));
        d.back();
        d.type("search_edit", "孙");
        d.tap("search_button");
        assertTrue(d.screen(), d.screen().contains("toast: 没有搜索到相关医生！"));
    }
}
