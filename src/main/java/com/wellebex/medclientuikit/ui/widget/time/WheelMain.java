/*
 * Fills the year, month and day wheels found in the given view and keeps the day wheel's range
 * matching the chosen year and month. Selections are held as wheel indices: year as an offset from
 * START_YEAR, month as 0-11, and day as day-1. getTime converts them back. screenheight must be
 * set before initDateTimePicker because it sizes the text.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.view.View;

import com.wellebex.medclientuikit.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 滚轮日期选择: timepicker布局中年(year)、月(month)、日(day)三个滚轮, 日的范围随所选年月的天数变化
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2050;

	private View view;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	// 屏幕高度, 决定滚轮文字大小
	public int screenheight;

	public WheelMain(View view) {

		this.view = view;
	}

	/**
	 * 初始化并选中指定日期
	 * @param month 月份(0-11, 同Calendar.MONTH)
	 */
	public void initDateTimePicker(int year, int month, int day) {

		// Integer division comes first: a height of 1920 gives 19*4 = 76. A screenheight left at 0
		// gives size 0.
		int textSize = screenheight / 100 * 4;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setTextSize(textSize);
		// The year wheel is not cyclic, so a year outside 1990-2050 is clamped to the nearest end.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setTextSize(textSize);
		// Index 0 shows "1", matching the 0-based month argument.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setTextSize(textSize);
		// The day adapter must exist before setCurrentItem, which reads its item count.
		updateDays();
		// The day wheel is cyclic, so an overlong day wraps. For example, day 31 in a 30-day month
		// gives index 30 % 30 = 0, which shows 1.
		wv_day.setCurrentItem(day - 1);

		// 年、月改变时重新设置日的范围
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				updateDays();
			}
		};
		// Listeners are added only after the initial selection, so the setup calls above do not
		// trigger them.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	// 日的范围: 1到所选年月的天数
	private void updateDays() {

		Calendar calendar = Calendar.getInstance();
		// clear removes the current time so that only the year, month and day set next count. The
		// month index matches Calendar.MONTH directly, and a leap-year February yields 29.
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		// setAdapter pulls the selected day back inside the new range. For example, day index 30
		// becomes 29 in a 30-day month.
		wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * 所选日期, 格式为yyyy-MM-dd
	 */
	public String getTime() {

		// %02d pads the month and day, so month index 2 prints as 03.
		return String.format(Locale.CHINA, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
