/*
 * Edits the hospital object in the server's store to remove the floor plan or the position, or to
 * point the plan at a path that is not served. It then checks the toasts and screens the
 * navigation module shows. The `@Before` copy and `@After` restore keep each edit from reaching
 * later tests, because the store is reached through the static `Device.server()`.
 */
package com.wellebex.zjxsyy.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.medclientuikit.ui.widget.ImageViewTouch;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** What the navigation screens say when the hospital lacks a floor plan or a position, or the plan cannot be had. */
@RunWith(RobolectricTestRunner.class)
public class HospitalNavigationRulesTest {
    /**
     * `hospital` is the live object the tests edit in place; `saved` is the copy put back
     * afterwards.
     */
    private JsonObject hospital, saved;

    @Before
    public void keepTheHospital() throws Exception {
        // Resets the static last-click time, so the first tap of this test is not taken as a
        // repeat of a click from an earlier test.
        ReflectionHelpers.setStaticField(ToolUtils.class, "lastClickTime", 0L);
        hospital = Device.server().store.getAsJsonObject("hospital");
        // A deep copy is needed because tests edit nested objects such as planegraph, which a
        // shallow copy would still share.
        saved = hospital.deepCopy();
    }

    @After
    public void restoreTheHospital() throws Exception {
        // Replacing the whole entry with the copy undoes nested edits as well as removed keys.
        Device.server().store.add("hospital", saved);
    }

    @Test
    public void withoutAFloorPlanTheFloorsScreenSaysSo() throws Exception {
        hospital.remove("planegraph");
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        d.tap("floor_navigation_rel");
        d.tap("header_right_button");
        String s = d.screen();
        assertTrue(s, s.startsWith("== HospitalFloorsActivity"));
        assertTrue(s, s.contains("toast: 医院没有平面导航图！"));
    }

    @Test
    public void aPlanThatCannotBeDownloadedIsReported() throws Exception {
        // Keeps a plan entry but points its url at a path that is not served, so the failure comes
        // from the download and not from a missing plan.
        hospital.getAsJsonObject("planegraph").addProperty("url", "/files/no-plan.png");
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        d.tap("floor_navigation_rel");
        d.tap("header_right_button");
        assertTrue(d.screen(), d.screen().contains("toast: 暂无平面图！"));
        // After the failed download, the plan view must hold no image at all.
        assertNull(((ImageViewTouch) d.current().findViewById(R.id.hospital_floor_guide_image)).getDrawable());
    }

    @Test
    public void withoutAPositionThereIsNoMapNorAround() throws Exception {
        hospital.remove("location");
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        assertTrue(d.screen(), d.screen().contains("toast: 医院没有位置信息！"));
        // Without a position neither entry opens a new screen, so the navigation activity is still
        // current after both taps.
        d.tap("map_navigation_rel");
        d.tap("around_navigation_rel");
        assertEquals("HospitalNavigationActivity", d.current().getClass().getSimpleName());
    }
}
