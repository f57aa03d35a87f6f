package com.dalvetia.calendar.util;

import com.dalvetia.calendar.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 提供日历相关信息的工具类。
 */
public class CalendarHelper {

	/**
	 * 返回今天日期的Calendar实例。
	 * 
	 * @return Calendar类实例
	 */
	public static Calendar getToday() {
		// Rebuilds the date from year, month and day only, so the result is midnight today in the
		// default time zone, with no time of day.
		Calendar calendar = Calendar.getInstance();
		return new GregorianCalendar(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 构造一个Calendar对象，并设置为指定日期。
	 * 
	 * @param year 日期年
	 * @param month 日期月
	 * @param day 日期日
	 * @return Calendar类实例
	 */
	public static Calendar createCalendar(int year, int month, int day) {
		// The month is zero-based (Calendar.JANUARY is 0). The calendar is lenient, so values out
		// of range roll over: day 0 becomes the last day of the previous month, and month 12
		// becomes January of the next year.
		return new GregorianCalendar(year, month, day);
	}

	/**
	 * 根据给定日期获取相差指定月数的月份第一天日期的Calendar实例。
	 * 
	 * @param date 给定日期
	 * @param range 月数差值。
	 * @return Calendar类实例
	 */
	public static Calendar getMonthStart(Calendar date, int range) {
		// Relies on lenient rollover. For example, December (11) with range 2 gives month 13,
		// which is 1 February of the next year. A negative range works the same way backwards.
		return createCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH)
				+ range, 1);
	}

	/**
	 * 获取相隔指定周数的那一周的临界日期。周数为正数时，临界日期为该周的第一天；周数为负数时，临界日期为该周的最后一天。
	 * 
	 * @param day 给定日期。
	 * @param directionValue 表示周数。正数表示之后的周，负数表示之前的周。
	 * @return Calendar类实例
	 */
	public static Calendar getWeekBoundary(Calendar day, int directionValue) {
		// With directionValue 0 the date is neither shifted nor snapped, so only the time of day
		// is dropped.
		Calendar boudaryDay = addDays(day, directionValue * 7);
		if (!MyApplication.getInstance().isSundayFirst()) {
			boudaryDay.setFirstDayOfWeek(Calendar.MONDAY);
		}
		// Reading a field forces pending changes to be computed. The DAY_OF_WEEK set below then
		// resolves against the shifted date and the first day of week already chosen.
		boudaryDay.get(Calendar.ERA);
		// Forward weeks snap to the week's first day and backward weeks to its last day. With
		// Monday first, the last day is Sunday.
		if (directionValue > 0) {
			if (MyApplication.getInstance().isSundayFirst()) {
				boudaryDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			} else {
				boudaryDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			}
		} else if (directionValue < 0) {
			if (MyApplication.getInstance().isSundayFirst()) {
				boudaryDay.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			} else {
				boudaryDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			}
		}
		return boudaryDay;
	}

	/**
	 * 在给定日期上增加指定的天数。
	 * 
	 * @param cal 给定日期
	 * @param days 指定的天数。
	 * @return Calendar类实例
	 */
	public static Calendar addDays(Calendar cal, int days) {
		// Always builds a new calendar at midnight and leaves cal untouched. Rollover handles
		// month ends: 31 January plus 1 gives day 32, which becomes 1 February.
		return createCalendar(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) + days);

	}

	/**
	 * 以指定的模式字符串格式化日期。
	 * 
	 * @param day 模式日历
	 * @param pattern 模式字符串格式
	 * @return 格式化后的日期。
	 */
	public static String formatDate(Calendar day, String pattern) {
		// A fresh SimpleDateFormat is made per call, so no formatter instance is shared between
		// callers.
		return new SimpleDateFormat(pattern, Locale.getDefault())
				.format(day.getTime());
	}

	/**
	 * 获取指定年份月份的天数。
	 * 
	 * @param year 年。
	 * @param monthIndex 月。
	 * @return 天数。
	 */
	public static int getDaysInMonth(int year, int monthIndex) {
		// monthIndex is zero-based. For example, (2024, 1) is February and gives 29.
		return createCalendar(year, monthIndex, 1).getActualMaximum(
				Calendar.DATE);
	}

	/**
	 * 判断两个日期是否为同一天。
	 * 
	 * @param chatTime 第一个日期
	 * @param nowTime 第二个日期
	 * @return 两者都不为null且年、月、日都相同时返回true
	 */
	public static boolean isSameDay(Calendar chatTime, Calendar nowTime) {
		// Compares fields as each calendar sees them in its own time zone, not as instants.
		return chatTime != null
				&& nowTime != null
				&& chatTime.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
				&& chatTime.get(Calendar.MONTH) == nowTime.get(Calendar.MONTH)
				&& chatTime.get(Calendar.DAY_OF_MONTH) == nowTime
						.get(Calendar.DAY_OF_MONTH);
	}
}
