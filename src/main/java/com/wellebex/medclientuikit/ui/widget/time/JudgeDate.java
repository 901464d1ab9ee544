/*
 * Reports whether a string parses under a given SimpleDateFormat pattern with strict parsing.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期判断
 */
public class JudgeDate {

	/**
	 * 字符串是否为符合格式的有效日期
	 * @param value 日期字符串, 如"2015-03-01"
	 * @param pattern 日期格式, 如"yyyy-MM-dd"
	 */
	public static boolean isDate(String value, String pattern) {

		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Non-lenient parsing makes out-of-range fields, such as month 13, fail instead of rolling
		// over into the next year.
		format.setLenient(false);

		try {
			format.parse(value);
			return true;

		} catch (ParseException e) {

			return false;
		}
	}
}
