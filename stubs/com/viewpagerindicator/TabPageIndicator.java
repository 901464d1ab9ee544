// Stand-in for the app's customised com.viewpagerindicator.TabPageIndicator, which no registry serves: written from its callers here.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选项卡栏：一行选项，标题取自 ViewPager 适配器的 getPageTitle；点击选项切换页面，翻页时选中对应选项
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private int mLeftBg = -1;
    private int mMidBg = -1;
    private int mRightBg = -1;
    private ColorStateList mTextColor;
    private int mTextSize = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置选项样式，负数表示不变
     *
     * @param leftBg    - 第一个选项的背景
     * @param midBg     - 中间选项的背景
     * @param rightBg   - 最后一个选项的背景
     * @param textColor - 文字颜色，可以是资源文件，也可以是颜色值（-1 不变）
     * @param textSize  - 文字大小(sp)
     */
    public void setTabStyle(int leftBg, int midBg, int rightBg, int textColor, int textSize) {
        if (leftBg > 0) {
            mLeftBg = leftBg;
        }
        if (midBg > 0) {
            mMidBg = midBg;
        }
        if (rightBg > 0) {
            mRightBg = rightBg;
        }
        if (textColor != -1) {
            try {
                mTextColor = getResources().getColorStateList(textColor);
            } catch (Resources.NotFoundException e) {
                mTextColor = ColorStateList.valueOf(textColor);
            }
        }
        if (textSize > 0) {
            mTextSize = textSize;
        }
        for (int i = 0; i < getChildCount(); i++) {
            styleTab(i);
        }
    }

    private void styleTab(int index) {
        TextView tab = (TextView) getChildAt(index);
        int bg = index == 0 ? mLeftBg : index == getChildCount() - 1 ? mRightBg : mMidBg;
        if (bg > 0) {
            tab.setBackgroundResource(bg);
        }
        if (mTextColor != null) {
            tab.setTextColor(mTextColor);
        }
        if (mTextSize > 0) {
            tab.setTextSize(mTextSize);
        }
    }

    /**
     * 重新更改当前选项的名字
     */
    public void resetTab(String title) {
        ((TextView) getChildAt(mViewPager.getCurrentItem())).setText(title);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        for (int i = 0; i < getChildCount(); i++) {
            styleTab(i);
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
