/*
 * Checks the hospital navigation screens, mostly through the Baidu map object read by reflection
 * from the current activity. Covered are the hospital marker, the user's location, the route each
 * travel button draws, the department floor list, and a floor plan zoomed and panned with
 * synthetic touch events. The nearby-places lists and the introduction screen's three buttons are
 * also checked. The first test sets the user's position through a system property and clears it at
 * the end. `map` and `marker` serve every map-based test, while `touch` and `translateX` drive and
 * measure the plan view.
 */
package com.wellebex.zjxsyy.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellebex.medclientuikit.ui.widget.ImageViewTouch;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.console.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 医院导航：地图与路线、科室位置与平面图、周边商户；医院介绍与它的三个按钮。 */
@RunWith(RobolectricTestRunner.class)
public class HospitalNavigationTest {
    /**
     * The expected marker title and name text, shared by several tests.
     */
    static final String HOSPITAL = "浙江省中西医结合医院";

    /** ToolUtils keeps the last click's uptime across tests, whose clocks start anew: a tap could count as a double click. */
    static BaiduMap map(Activity a) {
        // Reads the activity's private field by its name, so renaming that field breaks every map
        // check in this file.
        return ReflectionHelpers.getField(a, "mBaiduMap");
    }

    static MarkerOptions marker(BaiduMap map, int i) {
        // Callers pass the index where a marker is expected; any other overlay type there makes
        // the cast throw.
        return (MarkerOptions) map.getOverlays().get(i);
    }

    @Test
    public void mapShowsTheHospitalAndDrawsDrivingTransitAndWalkingRoutes() throws Exception {
        // Sets the user's position before the device starts; the test clears it again at its end.
        System.setProperty("zjxsyy.location", "30.2800,120.1700");
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        String s = d.screen();
        assertTrue(s, s.startsWith("== HospitalNavigationActivity"));
        assertTrue(s, s.contains("hospital_intro_name_text TextView \"" + HOSPITAL + "\""));
        assertTrue(s, s.contains("hospital_intro_address_text TextView \"杭州市环城东路208号\""));
        assertTrue(s, s.contains("hospital_intro_tel_text TextView \"0571-56109999\""));
        assertNotNull(((ImageView) d.current().findViewById(R.id.hospital_intro_head_image)).getDrawable());

        d.tap("map_navigation_rel");
        assertEquals("HospitalGuideActivity", d.current().getClass().getSimpleName());
        BaiduMap map = map(d.current());
        // Before a route is chosen, the hospital marker is the only overlay.
        assertEquals(1, map.getOverlays().size());
        assertEquals(HOSPITAL, marker(map, 0).getTitle());
        LatLng hospital = marker(map, 0).getPosition();
        assertEquals(30.2718, hospital.latitude, 1e-9);
        assertEquals(120.183, hospital.longitude, 1e-9);
        // The location data matches the property, showing the app read the position from it.
        assertEquals(30.28, map.getLocationData().latitude, 1e-9);
        assertEquals(120.17, map.getLocationData().longitude, 1e-9);

        // Each button leaves exactly three overlays, with a polyline first that runs from the
        // user's position to the hospital marker. A count of three after every button shows the
        // previous route was cleared.
        for (String button : new String[] {"hospital_guide_car_button", "hospital_guide_bus_button", "hospital_guide_walk_button"}) {
            d.tap(button);
            List<OverlayOptions> overlays = map.getOverlays();
            assertEquals(button, 3, overlays.size());
            List<LatLng> route = ((PolylineOptions) overlays.get(0)).getPoints();
            assertEquals(30.28, route.get(0).latitude, 1e-9);
            assertEquals(120.17, route.get(0).longitude, 1e-9);
            assertEquals(hospital.latitude, route.get(route.size() - 1).latitude, 1e-9);
            assertEquals(hospital.longitude, route.get(route.size() - 1).longitude, 1e-9);
        }
        System.clearProperty("zjxsyy.location");
    }

    @Test
    public void departmentsLocationsOpenTheFloorPlanWhichZoomsAndPans() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        d.tap("floor_navigation_rel");
        String s = d.screen();
        assertTrue(s, s.startsWith("== HospitalFloorsActivity"));
        // The dump puts a department's floor on the next, indented line, so each name and floor
        // are matched as a pair.
        assertTrue(s, s.contains("\"心血管内科\"\n        - TextView \"门诊楼3楼\""));
        assertTrue(s, s.contains("\"骨科\"\n        - TextView \"门诊楼2楼\""));

        d.tap("header_right_button");
        assertTrue(d.screen(), d.screen().contains("header_title_text TextView \"医院平面图\""));
        ImageViewTouch plan = d.current().findViewById(R.id.hospital_floor_guide_image);
        // A non-null drawable with this intrinsic width shows the plan image was set, and scale 1
        // shows it opens unzoomed.
        assertEquals(320, plan.getDrawable().getIntrinsicWidth());
        assertEquals(1f, plan.getScale(), 1e-6);

        // Touches at the view's centre. Two down/up pairs 150 ms apart, each 50 ms long, fall
        // inside Android's double-tap timeout, so the view reads them as a double tap.
        float x = plan.getWidth() / 2f, y = plan.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(plan, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(plan, t, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(plan, t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(plan, t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
        assertTrue("double tap zooms in: " + plan.getScale(), plan.getScale() > 1.5f);

        float before = translateX(plan);
        // The drag starts a second after the taps so it is not read as another tap. Each move
        // event keeps the drag's own down time, and the 60-pixel move left must shift the
        // translation by more than 20.
        touch(plan, t + 1000, t + 1000, MotionEvent.ACTION_DOWN, x, y);
        touch(plan, t + 1000, t + 1050, MotionEvent.ACTION_MOVE, x - 30, y);
        touch(plan, t + 1000, t + 1100, MotionEvent.ACTION_MOVE, x - 60, y);
        touch(plan, t + 1000, t + 1150, MotionEvent.ACTION_UP, x - 60, y);
        assertTrue("dragging pans the plan", translateX(plan) < before - 20);
    }

    static void touch(ImageView v, long down, long at, int action, float x, float y) {
        // Meta state is 0. The event is recycled once dispatched, returning it to the pool
        // `obtain` draws from.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static float translateX(ImageView v) {
        // getValues writes the 3x3 matrix row by row into nine floats, and MTRANS_X picks the
        // horizontal translation.
        float[] values = new float[9];
        v.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void aroundTheHospitalListsNearbyPlacesAndShowsOneOnTheMap() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_module_hospital_nav");
        d.tap("around_navigation_rel");
        // The list first shows four categories; choosing row 1 replaces them with that category's
        // two places.
        assertTrue(d.screen(), d.screen().contains("hospital_around_list_view ListView [4 items]"));
        d.item("hospital_around_list_view", 1, false);
        String s = d.screen();
        assertTrue(s, s.contains("header_title_text TextView \"酒店\""));
        assertTrue(s, s.contains("hospital_around_list_view ListView [2 items]"));
        assertTrue(s, s.contains("\"红会宾馆\"") && s.contains("\"城东商务酒店\""));

        d.item("hospital_around_list_view", 0, false);
        assertEquals("NearMapActivity", d.current().getClass().getSimpleName());
        MarkerOptions place = marker(map(d.current()), 0);
        assertEquals("红会宾馆", place.getTitle());
        // The place is 60 metres north of the hospital. One degree of latitude is about 111320 m,
        // so 60 / 111320 ≈ 0.000539 degrees is added to the hospital's latitude, and its longitude
        // lies east of the hospital's.
        assertEquals(30.2718 + 60 / 111320.0, place.getPosition().latitude, 1e-9);
        assertTrue(place.getPosition().longitude > 120.183);
    }

    @Test
    public void introductionShowsTheHospitalAndItsGuideFloorAndAroundButtons() throws Exception {
        Device d = Device.mainScreen();
        d.tap("mui_module_information");
        d.tap("hospitao_js");
        String s = d.screen();
        assertTrue(s, s.startsWith("== HospitalIntroActivity"));
        assertTrue(s, s.contains("hospital_intro_url_text TextView \"http://www.zjxsyy.com\""));
        assertTrue(s, s.contains("hospital_intro_email_text TextView \"zjxsyy@zjxsyy.com\""));
        LinearLayout tels = d.current().findViewById(R.id.hospital_intro_tel_list_layout);
        TextView tel = (TextView) tels.getChildAt(0);
        assertEquals("0571-56109999", tel.getText().toString());
        // The number is turned into a dialable link by the auto-link mask, not shown as plain text
        // only.
        assertEquals(Linkify.PHONE_NUMBERS, tel.getAutoLinkMask());

        // Each button opens its screen, and back returns to the introduction before the next
        // button is tapped.
        d.tap("hospital_intro_guide_button");
        assertEquals(HOSPITAL, marker(map(d.current()), 0).getTitle());
        d.back();
        d.tap("hospital_intro_floor_button");
        assertTrue(d.screen(), d.screen().contains("header_right_button Button \"楼层导航\""));
        d.back();
        d.tap("hospital_intro_around_button");
        assertEquals("HospitalAroundActivity", d.current().getClass().getSimpleName());
    }
}
