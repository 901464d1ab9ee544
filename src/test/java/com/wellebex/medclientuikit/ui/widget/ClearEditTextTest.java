package com.wellebex.medclientuikit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void tappingTheClearIconEmptiesTheField() {
        ClearEditText edit = new ClearEditText(RuntimeEnvironment.getApplication(), null);
        edit.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        edit.setText("13800000000");
        assertNull(edit.getCompoundDrawables()[2]); // 没有焦点时不显示清除图标

        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 400, 100);

        tap(edit, 100); // 点在文字上
        assertEquals("13800000000", edit.getText().toString());

        tap(edit, 400 - edit.getPaddingRight() - 2); // 点在清除图标上
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    private static void tap(View view, float x) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
