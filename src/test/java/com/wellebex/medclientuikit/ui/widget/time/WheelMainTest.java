package com.wellebex.medclientuikit.ui.widget.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.zjxsyy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

    @Test
    public void pickedDateStaysWithinTheMonth() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
        WheelMain wheelMain = new WheelMain(view);
        wheelMain.screenheight = 800; // 文字32像素, 每项64像素
        wheelMain.initDateTimePicker(2024, 0, 31);
        assertEquals("2024-01-31", wheelMain.getTime());

        dragUp(view.findViewById(R.id.month), 64); // 1月 -> 2月, 闰年29天
        assertEquals("2024-02-29", wheelMain.getTime());

        dragUp(view.findViewById(R.id.year), 64); // 2024 -> 2025, 平年28天
        assertEquals("2025-02-28", wheelMain.getTime());

        dragUp(view.findViewById(R.id.day), 64); // 日循环: 28日 -> 1日
        assertEquals("2025-02-01", wheelMain.getTime());

        assertTrue(JudgeDate.isDate(wheelMain.getTime(), "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("2025-02-29", "yyyy-MM-dd"));
        assertFalse(JudgeDate.isDate("", "yyyy-MM-dd"));
    }

    private static void dragUp(View wheel, int distance) {
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 10, 200 - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 10, 200 - distance, 0));
    }
}
