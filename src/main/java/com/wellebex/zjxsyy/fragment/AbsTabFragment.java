/*
 * Base fragment for a tabbed page. onCreateView inflates a ViewPager and a TabPageIndicator. A
 * subclass then turns JSON into a ContentFactory through setup, which wraps it in a PagerAdapter
 * and binds the indicator to the pager. The factory supplies the page count, each title and each
 * page view. The adapter asks for views on demand and removes them when pages are destroyed. The
 * style setters, getTabCount and setup all dereference mPager or mTitleBar, so onCreateView must
 * run before any of them. onFinishInflate is the subclass hook between inflation and returning the
 * view.
 */
package com.wellebex.zjxsyy.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.BaseFragment;
import com.bribera.PixValue;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONObject;

/**
 * 选项卡
 */
public abstract class AbsTabFragment extends BaseFragment {

    private ViewPager mPager;
    protected TabPageIndicator mTitleBar;
    /**
     * Current even-split state; it starts false, so calling setFillTab(false) on a new fragment
     * restyles nothing.
     */
    private boolean mFillTab;

    /**
     * 获取内容工厂
     *
     * @param json - {@link JSONObject}
     * @return 内容工厂 {@link ContentFactory}
     */
    protected abstract ContentFactory getContentFactory(JSONObject json);

    /**
     * Returns 0 until setup installs an adapter, and also after setup receives a null factory;
     * mPager itself must already exist.
     */
    public int getTabCount() {
        PagerAdapter adapter = mPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment host attaches the
        // returned view.
        View v = inflater.inflate(R.layout.tab_page, container, false);
        mPager = (ViewPager) v.findViewById(R.id.doc_content);
        mTitleBar = (TabPageIndicator) v.findViewById(R.id.title_bar);
        // Default look: the tab_title_bg colour and size 18, the same values DocBriefFragment
        // reapplies in its hook.
        mTitleBar.setTabStyle(-1, -1, -1, R.color.tab_title_bg, 18);

        // Runs after both views are found, so overrides can already use mTitleBar and mPager.
        onFinishInflate();
        return v;
    }

    /**
     * 在布局加载完成后调用
     */
    protected void onFinishInflate() {
    }

    /**
     * 重新更改选项名字
     *
     * @param stringResId - 选项名字
     */
    public void resetTab(String stringResId) {
        mTitleBar.resetTab(stringResId);
    }

    /**
     * 是否平分
     *
     * @param fillTab - 是否平分
     */
    public void setFillTab(boolean fillTab) {
        // The XOR is true only when the requested value differs from the stored one, so repeating
        // the current value skips all restyling.
        if (mFillTab ^ fillTab) {
            this.mFillTab = fillTab;
            // 刷新
            if (mFillTab) {
                mTitleBar.setTabStyle(R.drawable.selector_mid_button, -1, R.drawable.selector_mid_button, R.color.tab_title_bg, 18);
            } else {
                mTitleBar.setTabStyle(R.drawable.selector_left_button, -1, R.drawable.selector_right_button, R.color.tab_title_bg, 18);
                // Converts 15 dp to pixels for side padding; only this branch sets padding, and
                // the even-split branch leaves whatever padding is already there.
                int mm = (int) PixValue.dip.valueOf(15);
                mTitleBar.setPadding(mm, 0, mm, 0);
            }
        }
    }

    /**
     * 设置背景
     *
     * @param value - 设置背景 可以是资源文件，也可以是Hex颜色
     */
    public void setTabBackground(int value) {
        // A value that is not a resource id makes the resource lookup throw, and the catch then
        // applies the same int as a colour; 0 goes through the resource path.
        try {
            mTitleBar.setBackgroundResource(value);
        } catch (Exception e) {
            mTitleBar.setBackgroundColor(value);
        }
    }

    /**
     * 设置高、边距
     *
     * @param height - 高度
     * @param ml     - 左边距
     * @param mt     - 顶边距
     * @param mr     - 右边距
     * @param mb     - 底部边距
     */
    public void setTabHeightAndMargin(int height, int ml, int mt, int mr, int mb) {
        // The cast requires the indicator's parent in tab_page to supply margin-capable layout
        // params; all values are used as given, in pixels.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        mlp.leftMargin = ml;
        mlp.topMargin = mt;
        mlp.rightMargin = mr;
        mlp.bottomMargin = mb;
        mlp.height = height;
        mTitleBar.setLayoutParams(mlp);
    }

    /**
     * 设置文字样式
     *
     * @param textColor - 文字颜色
     * @param textSize  - 文字大小
     */
    public void setTabTextStyle(int textColor, int textSize) {
        // Text colour and size go in the last two slots, where onCreateView passes tab_title_bg
        // and 18.
        mTitleBar.setTabStyle(-11, -1, -1, textColor, textSize);
    }

    /**
     * 设置
     *
     * @param json - {@link JSONObject}
     */
    public void setup(JSONObject json) {
        // The subclass parses json into a factory; a null factory leaves any earlier adapter and
        // indicator binding in place.
        ContentFactory factory = getContentFactory(json);

        if (factory != null) {
            // The count is read once here, so later changes in the factory's size show only after
            // setup runs again.
            final int count = factory.getCount();
            mPager.setAdapter(new PagerAdapter() {

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Works because instantiateItem returns the page view itself as the key
                    // object.
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return factory.getTitle(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A fresh view is requested whenever the pager creates a page, so getView can
                    // be called again for an index after destroyItem removed it.
                    View v = factory.getView(position);
                    container.addView(v);
                    return v;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Matches the instantiateItem contract, where the added view doubles as the
                    // page key.
                    return view == object;
                }
            });

            ((TabPageIndicator) mTitleBar).setViewPager(mPager);
        }
    }

    /**
     * 内容工厂类
     */
    public interface ContentFactory {
        /**
         * 内容总数
         *
         * @return 内容总数
         */
        int getCount();

        /**
         * 获取标题名字
         *
         * @param tab - TAB索引
         * @return 标题名字
         */
        String getTitle(int tab);

        /**
         * 返回选项卡内容
         *
         * @param tab - 内容
         * @return {@link View}
         */
        View getView(int tab);
    }

}
