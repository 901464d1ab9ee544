/*
 * Exercises the patient lists with a simulated device. One test opens a listed person's report
 * page and reads its HTML straight from the URL the WebView was given. The other decodes the QR
 * card bitmap on a person's detail screen with ZXing, signs out, and signs in as a second user on
 * the same `Device`. It then enters the decoded text on the capture screen and counts matching
 * entries in the server's checkPeople array. The card text is carried across the sign-out, so it
 * must be read before backing out.
 */
package com.wellebex.zjxsyy.activity.healthdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 治未病: the two lists, a person's report page, a QR card that another user scans to add that person. */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {
    @Test
    public void listsAndReportPage() throws Exception {
        Device d = signedIn(Device.mainScreen(), "13800000001");
        d.tap("治未病");
        assertTrue(d.screen(), d.screen().contains("tv_name TextView \"张三\""));
        // Switching the radio tab shows the second list, whose first row is opened next.
        d.tap("rbtn_jzr");
        d.item("lv_often", 0, false);
        WebView page = (WebView) d.current().findViewById(R.id.wv_history);
        // Robolectric's WebView records the URL without loading it, so the test opens that URL
        // itself to check what the page would show.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("体质辨识：平和质"));
        }
    }

    @Test
    public void scannedCardAddsThePerson() throws Exception {
        Device d = signedIn(Device.mainScreen(), "13800000001");
        d.tap("治未病");
        d.item("lv_often", 0, false);
        assertEquals("MyPatientDetail", d.current().getClass().getSimpleName());
        // Reads the QR image the detail screen shows and decodes it to the card text the second
        // user will enter.
        String card = read(((BitmapDrawable) ((ImageView) d.current().findViewById(R.id.scan_code)).getDrawable()).getBitmap());

        // Backs out of the detail and the list so the profile tab can be reached to sign out.
        d.back();
        d.back();
        d.tap("mui_profile");
        d.tap("退出登录");
        // Reuses the same device, so only the account changes between the two halves of the test.
        signedIn(d, "13800000002");
        d.tap("治未病");
        d.tap("header_right_button");
        // The capture screen accepts the card text typed into its field, so no camera is involved.
        d.type("capture_result_edit", card);
        d.tap("capture_ok_button");
        assertTrue(d.screen(), d.screen().contains("toast: 添加常用检查人成功"));
        // Exactly one checkPeople entry pairs the second user's id with the person's id from the
        // card.
        assertEquals(1, added("10002", "20001"));
        d.tap("header_right_button");
        d.type("capture_result_edit", card);
        d.tap("capture_ok_button");
        assertEquals(1, added("10002", "20001")); // 再扫一次：服务器不重复添加
    }

    /**
     * Counts entries whose owner and hsUsId both match. Zero shows the add failed and two or more
     * show a duplicate, so one count catches both outcomes.
     */
    private static int added(String owner, String hsUsId) throws Exception {
        int n = 0;
        for (JsonElement e : Device.server().store.getAsJsonArray("checkPeople")) {
            JsonObject p = e.getAsJsonObject();
            if (owner.equals(p.get("owner").getAsString()) && hsUsId.equals(p.get("hsUsId").getAsString())) n++;
        }
        return n;
    }

    private static String read(Bitmap b) throws Exception {
        // getPixels fills `px` row by row with ARGB ints, using the width as stride, which is the
        // layout RGBLuminanceSource expects. An image with no readable code makes decode throw and
        // fails the test.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * Takes the `Device` as a parameter, so a second sign-in continues on the same simulated
     * device after sign-out.
     */
    private static Device signedIn(Device d, String phone) throws Exception {
        d.tap("mui_profile");
        d.signIn(phone, "123456");
        return d;
    }
}
