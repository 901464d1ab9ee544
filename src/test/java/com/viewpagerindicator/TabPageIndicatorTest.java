package com.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    @Test
    public void tabsFollowAndSwitchThePager() {
        final Context context = RuntimeEnvironment.getApplication();
        final String[] titles = {"医生简介", "就诊经验", "常见问题"};
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return titles.length;
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView v = new TextView(context);
                container.addView(v);
                return v;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        TabPageIndicator indicator = new TabPageIndicator(context);
        indicator.setViewPager(pager);

        assertEquals(3, indicator.getChildCount());
        assertEquals("就诊经验", tab(indicator, 1).getText().toString());
        assertTrue(indicator.getChildAt(0).isSelected());

        indicator.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());

        pager.setCurrentItem(1);
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(2).isSelected());

        indicator.resetTab("医生介绍");
        assertEquals("医生介绍", tab(indicator, 1).getText().toString());

        indicator.setTabStyle(-11, -1, -1, Color.RED, -1); // 颜色值而非资源
        assertEquals(Color.RED, tab(indicator, 0).getCurrentTextColor());
    }

    private static TextView tab(TabPageIndicator indicator, int index) {
        return (TextView) indicator.getChildAt(index);
    }
}
