/*
 * Turns dates into display strings. formatRelativeTime measures the gap to the current time with
 * getTimeDifference and picks a relative phrase, falling back to formatDate once the gap passes 30
 * days. weekdayToChinese maps Calendar weekday numbers 1 to 7 to single characters.
 */
package com.dalvetia.calendar.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化类。
 */
public class DateFormatter {

	/**
	 * 计算两个时间的差值，返回毫秒值。
	 * 
	 * @param date1 第一个参数时间。
	 * @param date2 第二个参数时间。
	 * @return 毫秒值。
	 */
	public static long getTimeDifference(Date date1, Date date2) {
		return date1.getTime() - date2.getTime();
	}

	/**
	 * 根据当前时间和传入的日期计算相差的时间，如果小于五分钟，返回“刚刚”；如果大于五分钟，小于一小时，返回几分钟前；如果大于一小时，小于6小时，返回几小时前；
	 * 大于6小时，小于1天，如果超过零点返回“昨天”，否则返回“今天”；大于1天，小于30天，返回几天前；大于30天，返回yyyy-MM-dd格式。
	 * 
	 * @param date 传入的时间。
	 * @return 相对于现在时间，根据不同条件返回相对应的字符串，以便于显示。
	 */
	public static String formatRelativeTime(Date date) {
		Date date2 = new Date();
		final int SECONDS_IN_MINUTE = 60;
		final long SECONDS_IN_HOUR = SECONDS_IN_MINUTE * SECONDS_IN_MINUTE;
		final long SECONDS_IN_DAY = SECONDS_IN_HOUR * 24;
		// Positive when date lies in the past; a future date gives a negative diff, which passes
		// the first test and returns "刚刚".
		long diff = getTimeDifference(date2, date);
		if (diff / 1000 < SECONDS_IN_MINUTE * 5) {
			return "刚刚";
		}
		long l = diff / (1000 * SECONDS_IN_MINUTE);
		if (l < SECONDS_IN_MINUTE) {
			return l + "分钟前";
		}
		// Each step divides the same millisecond diff with truncation; for example, 90 minutes is
		// 5,400,000 ms, which fails the minute test (90) and gives 1 here, so the result is
		// "1小时前".
		l = diff / (SECONDS_IN_HOUR * 1000);
		if (l < 6) {
			return l + "小时前";
		}
		l = diff / (SECONDS_IN_DAY * 1000);
		if (l < 1) {
			// For gaps between 6 and 24 hours, the day of month decides: differing days mean date
			// fell before the most recent midnight.
			if(date.getDate() != date2.getDate())
				return "昨天";
			else
				return "今天";
		}
		if (l >= 1 && l <= 30) {
			return l + "天前";
		}
		return formatDate(date, "yyyy-MM-dd");
	}

	/**
	 * 以指定的模式字符串格式化日期。
	 * 
	 * @param date 传入的日期。
	 * @param pattern 模式字符串。
	 * @return 重新格式化后的日期。
	 */
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 将Calendar的星期整型值转换成汉语字符串。
	 * 
	 * @param weekday 星期的整型值（1为星期日，2为星期一，7为星期六）。
	 * @return 汉语日期字符串，无法识别时返回null。
	 */
	public static String weekdayToChinese(int weekday) {
		switch (weekday) {
		case 1:
			return "日";
		case 2:
			return "一";
		case 3:
			return "二";
		case 4:
			return "三";
		case 5:
			return "四";
		case 6:
			return "五";
		case 7:
			return "六";
		default:
			return null;
		}
	}
}
