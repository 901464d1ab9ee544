/*
 * Drives the prenatal record screens on a `Device` signed in as a test user. Each test picks one
 * date in a picker and checks that the other date field is derived from it. The first test also
 * checks the record in the server object's JSON store, the HTML handed to the web view, and the
 * reminder flag after the switch is tapped. Each test gets its own `Device` through `signedIn`.
 */
package com.wellebex.zjxsyy.activity.gravida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 健康孕妈: the record's dates 280 days apart, the reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class AntenatalTest {
    @Test
    public void datesAreSavedAndShownAndTheReminderIsPosted() throws Exception {
        Device d = signedIn();
        d.tap("健康孕妈");
        d.tap("antenatal_button");
        d.tap("antenatal_date1_layout");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2015, 5, 1);
        d.tap("OK");
        // The second date is never typed: the screen must show the date 280 days after the picked
        // one, derived by the app.
        assertTrue(d.screen(), d.screen().contains("antenatal_date2_text TextView \"2016-03-07\""));
        d.tap("完成");
        assertEquals("AntenatalStartActivity", d.current().getClass().getSimpleName());
        // The record is keyed by the signed-in user's id, and its lmp field holds the picked date,
        // not the derived one.
        JsonObject record = Device.server().store.getAsJsonObject("pregnancies").getAsJsonObject("10001");
        assertEquals("2015-06-01", record.get("lmp").getAsString());
        WebView page = (WebView) d.current().findViewById(R.id.antenatal_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("预产期：2016-03-07"));
        // The record is fetched from the store again instead of reusing `record`, so the assertion
        // reads what the switch's post left there.
        d.tap("widge_switch_toggle");
        assertEquals(1, Device.server().store.getAsJsonObject("pregnancies").getAsJsonObject("10001").get("remind").getAsInt());
    }

    @Test
    public void choosingTheDueDateSetsTheLastPeriod280DaysBefore() throws Exception {
        Device d = signedIn();
        d.tap("健康孕妈");
        d.tap("antenatal_button");
        d.tap("antenatal_date2_layout");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2016, 2, 7);
        d.tap("OK");
        assertTrue(d.screen(), d.screen().contains("antenatal_date1_text TextView \"2015-06-01\""));
    }

    /**
     * Signs in from the profile tab and returns the same `Device`, so the caller continues from
     * the screen that sign-in leaves.
     */
    private static Device signedIn() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_profile");
        d.signIn("13800000001", "123456");
        return d;
    }
}
