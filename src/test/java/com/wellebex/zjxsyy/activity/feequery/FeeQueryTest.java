/*
 * Robolectric tests for the fee query, plus the helpers signIn, pick and chooseDate that other
 * tests import. Outpatient and inpatient queries take the patient and card from the picker page
 * and the dates from wheel dialogs. Results are checked on the fee list and on the detail WebView,
 * whose URL is fetched from the test server to check the page. The last queried patient is checked
 * to be filled in on return.
 */
package com.wellebex.zjxsyy.activity.feequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.wellebex.medclientuikit.ui.widget.time.WheelView;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 费用查询：就诊人取自选择页，日期取自滚轮，门诊/住院费用列表与明细页，上次查询的就诊人 */
@RunWith(RobolectricTestRunner.class)
public class FeeQueryTest {

    /** 在登录页用种子用户登录（登录页打开时，来的那一页已关掉） */
    public static void signIn(Device d) throws Exception {
        // Fails at once if the preceding tap did not lead to sign-in, so the caller's later steps
        // match the screen.
        assertEquals("UserSigninActivity", d.current().getClass().getSimpleName());
        d.signIn("13800000001", "123456");
    }

    /** 在就诊人选择页（ManagerPatientListForSearchActivity）点选就诊人 */
    public static void pick(Device d, String name) throws Exception {
        assertEquals("ManagerPatientListForSearchActivity", d.current().getClass().getSimpleName());
        d.tap(name);
    }

    /** 点日期框，在滚轮上选年、月(1-12)、日，确定 */
    static void chooseDate(Device d, String field, int year, int month, int day) {
        d.tap(field);
        // The latest dialog is the date picker the tap opened. Its wheel indices are offsets: year
        // from 1990, month and day from 1, so 2015-05-10 becomes indices 25, 4 and 9.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(year - 1990);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
        d.tap("确定");
    }

    @Test
    public void outpatientFeesOfAPickedPatientAndTheDetailPage() throws Exception {
        Device d = Device.mainScreen();
        d.tap("费用查询");
        d.tap("free_door_rela");
        // Submitting before a patient is chosen shows a hint instead of querying.
        d.tap("fee_submit_button");
        assertTrue(d.screen(), d.screen().contains("温馨提示：请选择就诊人并填写就诊卡号后再查询"));
        d.tap("fee_user_name");
        signIn(d);
        d.tap("free_door_rela");
        d.tap("fee_user_name");
        pick(d, "张三");
        // Only the start date is chosen; the end date keeps whatever the screen filled in.
        chooseDate(d, "user_date_start", 2015, 1, 1);
        String s = d.screen();
        assertTrue(s, s.contains("fee_user_name TextView \"张三\"") && s.contains("fee_user_card ClearEditText \"A0030001\""));
        assertTrue(s, s.contains("user_date_start ClearEditText \"2015-01-01\""));

        d.tap("fee_submit_button");
        s = d.screen();
        assertTrue(s, s.startsWith("== FeeListActivity") && s.contains("comlist ListView [3 items]"));
        assertTrue(s, s.contains("fee_item_type TextView \"西药费\"") && s.contains("fee_item_date TextView \"2015-03-02\"")
                && s.contains("fee_item_money TextView \"￥44.10\""));

        d.item("comlist", 0, false);
        assertEquals("FeeDetailActivity", d.current().getClass().getSimpleName());
        String url = shadowOf((WebView) d.current().findViewById(R.id.fee_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/patient/fees/content.html/?t=0&") && url.contains("pid=MZ20150302001"));
        String page;
        // The URL carries the patient name unencoded, so the name is percent-encoded in UTF-8
        // before java.net.URL opens it.
        try (InputStream in = new URL(url.replace("张三", URLEncoder.encode("张三", "UTF-8"))).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<h3>西药费</h3>") && page.contains("<td>阿莫西林胶囊</td><td>15.80</td><td>2</td><td>31.60</td>"));

        // 上次查询的就诊人：再进门诊费用时已填好
        while (!(d.current() instanceof FeeEnterActivity)) d.back();
        d.tap("free_door_rela");
        assertTrue(d.screen(), d.screen().contains("fee_user_name TextView \"张三\""));
    }

    @Test
    public void inpatientQueryRulesComeFromTheServer() throws Exception {
        Device d = Device.mainScreen();
        d.tap("费用查询");
        d.tap("free_in_hospital_rela");
        d.tap("fee_user_name");
        signIn(d);
        d.tap("free_in_hospital_rela");
        d.tap("fee_user_name");
        // 默认查近一个月：没有费用
        pick(d, "张三");
        d.tap("fee_submit_button");
        assertTrue(d.screen(), d.screen().contains("img_no_data"));
        d.back();
        // 日期空着：服务器要求起止日期
        d.type("user_date_start", "");
        d.tap("fee_submit_button");
        assertTrue(d.screen(), d.screen().contains("toast: 请选择查询的起止日期"));
        chooseDate(d, "user_date_start", 2015, 5, 1);
        chooseDate(d, "user_date_end", 2015, 5, 10);
        d.tap("fee_submit_button");
        String s = d.screen();
        // The chosen range returns a single bed-fee item for five days, at 150.00.
        assertTrue(s, s.contains("comlist ListView [1 items]") && s.contains("fee_item_type TextView \"床位费\"")
                && s.contains("fee_item_date TextView \"三人间 5天\"") && s.contains("fee_item_money TextView \"￥150.00\""));
    }
}
