// Stand-in for the kankan android-wheel NumericWheelAdapter, which no registry serves: written from its callers here.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 从最小值到最大值的数字
 */
public class NumericWheelAdapter {
    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    public String getItemText(int index) {
        return String.valueOf(mMinValue + index);
    }
}
