/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, where index
 * 0 maps to minValue.
 */
package com.wellebex.medclientuikit.ui.widget.time;

/**
 * 数字滚轮适配器: 从最小值到最大值的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {

		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {

		// The count includes both ends, so 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {

		return Integer.toString(minValue + index);
	}

	@Override
	public int getMaximumLength() {

		// The character length of the wider end; 1990 to 2050 gives 4.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
