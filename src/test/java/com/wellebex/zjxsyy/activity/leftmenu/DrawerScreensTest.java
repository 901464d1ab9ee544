/*
 * Opens entries of the main screen's left drawer and checks the screen each one leads to. The
 * entries covered are stored feedback, the version text, the invitation QR image and share text,
 * the disclaimer HTML, and a call intent. Also covered are a help page read from its URL, the
 * settings fragment, and the server-setting form. Most entries are opened by label through
 * `drawer`; settings and server setting are opened by list position instead. The server-setting
 * entry is only listed once a debug package is installed in Robolectric's package manager.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

/** The drawer's screens: feedback, about, invite friends, disclaimer, hotline, help, settings, set server. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Starts from `Device.mainScreen()`, opens the drawer from the header's left button, then taps
     * an entry by its label.
     */
    private static Device drawer(String item) throws Exception {
        Device d = Device.mainScreen();
        d.tap("header_left_button");
        d.tap(item);
        return d;
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        Device d = drawer("建议反馈");
        // Submitting with no content first checks that the form refuses to send.
        d.tap("feedback_submit_button");
        assertTrue(d.screen().contains("toast: 请填写您的意见！"));
        d.type("feedback_content_edit", "挂号页面的字太小");
        d.type("feedback_email_edit", "a@b.cn");
        // One tap on this box leaves tohospital at 0 in the stored record, while tocloud stays 1.
        d.tap("feedback_to_hospital_check");
        d.tap("feedback_submit_button");
        assertTrue(d.screen(), d.screen().startsWith("== MainActivity") && d.screen().contains("toast: 发送成功"));
        JsonArray opinions = Device.server().store.getAsJsonArray("opinions");
        // Reads the newest entry, the last in the array, since the store may already hold earlier
        // opinions.
        JsonObject last = opinions.get(opinions.size() - 1).getAsJsonObject();
        assertEquals("挂号页面的字太小", last.get("content").getAsString());
        assertEquals("a@b.cn", last.get("email").getAsString());
        assertEquals(0, last.get("tohospital").getAsInt());
        assertEquals(1, last.get("tocloud").getAsInt());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        assertTrue(drawer("关于我们").screen().contains("about_app_version TextView \"Android版 v1.0\""));
    }

    @Test
    public void invitationShowsTheQrCodeAndSharesTheDownloadAddress() throws Exception {
        Device d = drawer("分享到");
        assertEquals("FriendsActivity", d.current().getClass().getSimpleName());
        ImageView qr = (ImageView) d.current().findViewById(R.id.friends_code_image);
        // 200 pixels is the width the invitation QR bitmap is made at.
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        d.tap("friend_send_invitation_text");
        // The share text holds the download path on the local test server, whose port varies,
        // hence \d+. The (?s) flag lets . span the dump's lines.
        assertTrue(d.screen(), d.screen().matches("(?s).*客户端下载地址： http://127\\.0\\.0\\.1:\\d+/api/download/zjxsyy\\.apk.*"));
    }

    @Test
    public void disclaimerShowsTheStatement() throws Exception {
        WebView web = (WebView) drawer("免责声明").current().findViewById(R.id.webview_statement);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("仅供参考，不能代替医生的诊断和治疗"));
    }

    @Test
    public void hotlineDialsTheChosenNumber() throws Exception {
        Device d = drawer("热线电话");
        d.tap("phone_no_hos");
        // `outside` holds the intents sent out of the app; the first must be a direct call to the
        // hotline number.
        Intent call = d.outside.get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-56109999", call.getData().toString());
    }

    @Test
    public void helpLoadsThePageOfTheServer() throws Exception {
        WebView web = (WebView) drawer("App操作使用手册").current().findViewById(R.id.fee_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView only records the URL, so the test reads the page itself; with the \A
        // delimiter, next() returns the whole stream.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("App操作使用手册"));
        }
    }

    @Test
    public void settingsOpensTheSettingsPage() throws Exception {
        Device d = Device.mainScreen();
        d.tap("header_left_button");
        d.item("mui_leftdrawer", 7, false); // 设置, below the fold of the drawer
        assertTrue(d.screen(), d.screen().startsWith("== StartActivity") && d.screen().contains("header_title_text TextView \"设置\""));
        // The settings page is a fragment added under this tag inside the start activity, so a
        // null lookup means it never appeared.
        assertNotNull(((android.support.v4.app.FragmentActivity) d.current()).getSupportFragmentManager().findFragmentByTag("HMC_MORE"));
    }

    @Test
    public void setServerIsListedWithTheDebugPackageAndChangesTheHospital() throws Exception {
        // A package with this name makes the drawer list the server-setting entry at position 8.
        // It is installed before the main screen is built, so the drawer sees it.
        PackageInfo debug = new PackageInfo();
        debug.packageName = "com.wellebex.hundsundebug";
        debug.applicationInfo = new ApplicationInfo();
        debug.applicationInfo.packageName = debug.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(debug);
        Device d = Device.mainScreen();
        d.tap("header_left_button");
        d.item("mui_leftdrawer", 8, false);
        // The form first shows the hospital id currently in use.
        assertTrue(d.screen(), d.screen().contains("set_host_hosid EditText \"1\""));
        d.type("set_host_hosid", "2");
        d.tap("set_host_submit");
        assertTrue(d.screen().contains("toast: 服务器设置成功！"));
        d.tap("header_left_button");
        d.tap("分享到"); // the share server now hears of hospital 2
        // The toast shows that requests made after saving use the new hospital id.
        assertTrue(d.screen(), d.screen().contains("toast: 医院不存在"));
    }
}
