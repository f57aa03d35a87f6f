/*
 * Works out festival and nine-day names for a date. getFestivals gathers fixed Gregorian names
 * from one private per-month table, optionally adds names keyed on separately passed month and day
 * numbers, then tests three floating-weekday rules on clones of the date. getNineDayName counts
 * days from a term obtained from Lunar.getTerm and names the start of each nine-day period.
 * simplifyFestivalName and mergeNineDayNames map single names for display, and callers can apply
 * them to the results of the first two.
 */
package com.dalvetia.calendar.util;

import com.dalvetia.core.Lunar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 节假日工具类。提供节假日判断和及节假日名称信息。
 *
 */
public class FestivalUtils {

	/**
	 * 判断给定日历是否是重点节假日，返回该节假日的list。
	 * 
	 * @param date 日历
	 * @return 所有重点节假日名称合集。
	 */
	@SuppressWarnings("unchecked")
	public static List getFestivals(Calendar date, int year, int month, int day, boolean isDisplayChinaFestival) {
		List result = new ArrayList();
		// Only the month and day of date pick fixed names; date's year matters just through the
		// clones used for the floating dates below.
		int m = date.get(Calendar.MONTH);
		int d = date.get(Calendar.DAY_OF_MONTH);

		switch (m) {
		case Calendar.JANUARY:
			result.addAll(getJanuaryFestivals(d));
			break;
		case Calendar.FEBRUARY:
			result.addAll(getFebruaryFestivals(d));
			break;
		case Calendar.MARCH:
			result.addAll(getMarchFestivals(d));
			break;
		case Calendar.APRIL:
			result.addAll(getAprilFestivals(d));
			break;
		case Calendar.MAY:
			result.addAll(getMayFestivals(d));
			break;
		case Calendar.JUNE:
			result.addAll(getJuneFestivals(d));
			break;
		case Calendar.JULY:
			result.addAll(getJulyFestivals(d));
			break;
		case Calendar.AUGUST:
			result.addAll(getAugustFestivals(d));
			break;
		case Calendar.SEPTEMBER:
			result.addAll(getSeptemberFestivals(d));
			break;
		case Calendar.OCTOBER:
			result.addAll(getOctoberFestivals(d));
			break;
		case Calendar.NOVEMBER:
			result.addAll(getNovemberFestivals(d));
			break;
		case Calendar.DECEMBER:
			result.addAll(getDecemberFestivals(d));
			break;
		}

		// 农历节日，按农历月、日判断
		if (!isDisplayChinaFestival) {
			// Runs only when isDisplayChinaFestival is false and reads the month and day
			// parameters, not date, as 1-based values, so one day can collect names from both
			// sets.
			switch (month) {
			case 2:
				if (day == 2)
					result.add("龙抬头");
				break;
			case 5:
				if (day == 5)
					result.add("端午节");
				break;
			case 10:
				if (day == 15)
					result.add("下元节");
				break;
			case 8:
				if (day == 15)
					result.add("中秋节");
				break;
			case 12:
				switch (day) {
				case 23:
					result.add("北方小年");
					break;
				case 24:
					result.add("南方小年");
					break;
				case 30:
					result.add("除夕");
					break;
				case 29:
					// Month 12 ends on day 30 or 29; day 29 counts as 除夕 only when
					// Lunar.getLMonthDays(year, month) reports 29 days, so a 30-day month gives it
					// on day 30 instead.
					if (Lunar.getLMonthDays(year, month) == 29) {
						result.add("除夕");
					}
					break;
				case 8:
					result.add("腊八节");
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (day) {
				case 1:
					result.add("春节");
					break;
				case 15:
					result.add("元宵节");
					break;
				default:
					break;
				}
				break;
			case 7:
				switch (day) {
				case 7:
					result.add("七夕节");
					break;
				case 15:
					result.add("中元节");
					break;
				default:
					break;
				}
				break;
			case 9:
				if (day == 9)
					result.add("重阳节");
				break;
			default:
				break;
			}
		}

		// Cloning keeps the caller's date unchanged; the clone keeps date's year, so each rule is
		// resolved within that year and then compared with m and d.
		Calendar temp = (Calendar) date.clone();
		temp.setFirstDayOfWeek(Calendar.MONDAY);
		// 母亲节，5月份第二个星期天
		temp.set(Calendar.MONTH, Calendar.MAY);
		// Setting WEEK_OF_MONTH and DAY_OF_WEEK together makes the calendar resolve a day from the
		// week number, counted with the chosen first day of week and the minimal days in first
		// week copied from date; the get calls on the next line trigger that resolution.
		temp.set(Calendar.WEEK_OF_MONTH, 2);
		temp.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		if (temp.get(Calendar.MONTH) == m && temp.get(Calendar.DAY_OF_MONTH) == d) {
			result.add("母亲节");
		}

		// 父亲节，6月份第三个星期天
		temp = (Calendar) date.clone();
		temp.setFirstDayOfWeek(Calendar.MONDAY);
		temp.set(Calendar.MONTH, Calendar.JUNE);
		temp.set(Calendar.WEEK_OF_MONTH, 3);
		temp.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		if (temp.get(Calendar.MONTH) == m && temp.get(Calendar.DAY_OF_MONTH) == d) {
			result.add("父亲节");
		}

		// 感恩节，11月份第四个星期四
		temp = (Calendar) date.clone();
		// Friday is the week start for this rule only, which changes how November's weeks are
		// numbered before the Thursday of week 4 is resolved.
		temp.setFirstDayOfWeek(Calendar.FRIDAY);
		temp.set(Calendar.MONTH, Calendar.NOVEMBER);
		temp.set(Calendar.WEEK_OF_MONTH, 4);
		temp.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
		if (temp.get(Calendar.MONTH) == m && temp.get(Calendar.DAY_OF_MONTH) == d) {
			result.add("感恩节");
		}

		// Fixed Gregorian names come first, then the numbered-month names, then the three floating
		// ones; a day with no festival gives an empty list, never null.
		return result;
	}

	/**
	 * 将节假日的简称转换成全称，例如将“劳动节”转换成“国际劳动节”；南方小年和北方小年都转换成“小年”。
	 * 
	 * @param longFestival 节假日名称。
	 * @return 对应的节假日全称，没有对应全称时原样返回。
	 */
	public static String simplifyFestivalName(String longFestival) {
		String result = longFestival;
		// A switch on a String throws NullPointerException when longFestival is null; names with
		// no case, including many that the month tables add, come back unchanged, while "北方小年" and
		// "南方小年" both become "小年".
		switch (longFestival) {
		case "北方小年":
			result = "小年";
			break;
		case "南方小年":
			result = "小年";
			break;
		case "妇女节":
			result = "三八妇女节";
			break;
		case "消权日":
			result = "国际消费者权益日";
			break;
		case "卫生日":
			result = "世界卫生日";
			break;
		case "劳动节":
			result = "国际劳动节";
			break;
		case "青年节":
			result = "五四青年节";
			break;
		case "无烟日":
			result = "世界无烟日";
			break;
		case "儿童节":
			result = "国际儿童节";
			break;
		case "环境日":
			result = "世界环境日";
			break;
		case "禁毒日":
			result = "国际禁毒日";
			break;
		case "建党日":
			result = "中国共产党建党日";
			break;
		case "人口日":
			result = "世界人口日";
			break;
		case "投降日":
			result = "日本投降日";
			break;
		case "九三抗战":
			result = "中国抗战胜利纪念日";
			break;
		case "九一八":
			result = "九一八事变";
			break;
		case "和平日":
			result = "国际和平日";
			break;
		case "辛亥革命":
			result = "辛亥革命纪念日";
			break;
		case "保健日":
			result = "世界保健日";
			break;
		case "粮食日":
			result = "世界粮食日";
			break;
		case "艾滋病日":
			result = "世界艾滋病日";
			break;
		case "人权日":
			result = "世界人权日";
			break;
		case "南京大屠":
			result = "南京大屠杀死难者国家公祭日";
			break;
		case "澳门回归":
			result = "澳门回归纪念日";
			break;
		}
		return result;
	}

	/**
	 * 将一九至九九统一为“数九”，其他名称原样返回。
	 */
	public static String mergeNineDayNames(String nineDayName) {
		String result = nineDayName;
		// The same null rule holds; each of the nine names getNineDayName can return maps to "数九",
		// so callers can show one label for all nine periods.
		switch (nineDayName) {
		case "一九":
			result = "数九";
			break;
		case "二九":
			result = "数九";
			break;
		case "三九":
			result = "数九";
			break;
		case "四九":
			result = "数九";
			break;
		case "五九":
			result = "数九";
			break;
		case "六九":
			result = "数九";
			break;
		case "七九":
			result = "数九";
			break;
		case "八九":
			result = "数九";
			break;
		case "九九":
			result = "数九";
			break;
		}
		return result;
	}

	/**
	 * 返回一月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getJanuaryFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("元旦节");
			break;
		}
		return festivals;
	}

	/**
	 * 返回二月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getFebruaryFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 10:
			festivals.add("气象节");
			break;
		case 14:
			festivals.add("情人节");
			break;
		}
		return festivals;
	}

	/**
	 * 返回三月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getMarchFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 8:
			festivals.add("妇女节");
			break;
		case 12:
			festivals.add("植树节");
			break;
		case 15:
			festivals.add("消权日");
			break;
		case 23:
			festivals.add("气象日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回四月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getAprilFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("愚人节");
			break;
		case 7:
			festivals.add("卫生日");
			break;
		case 22:
			festivals.add("地球日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回五月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getMayFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("劳动节");
			break;
		case 4:
			festivals.add("青年节");
			break;
		case 15:
			festivals.add("家庭日");
			break;
		case 31:
			festivals.add("无烟日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回六月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getJuneFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("儿童节");
			break;
		case 5:
			festivals.add("环境日");
			break;
		case 8:
			festivals.add("海洋日");
			break;
		case 26:
			festivals.add("禁毒日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回七月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getJulyFestivals(int day) {
		// July 1 yields two names in this order, the only day in the twelve month tables with more
		// than one.
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("建党节");
			festivals.add("香港回归");
			break;
		case 11:
			festivals.add("人口日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回八月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getAugustFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("建军节");
			break;
		case 15:
			festivals.add("投降日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回九月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getSeptemberFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 3:
			festivals.add("九三抗战");
			break;
		case 4:
			festivals.add("财神节");
			break;
		case 10:
			festivals.add("教师节");
			break;
		case 18:
			festivals.add("九一八");
			break;
		case 20:
			festivals.add("爱牙日");
			break;
		case 21:
			festivals.add("和平日");
			break;
		}
		return festivals;
	}

	/**
	 * 返回十月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getOctoberFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("国庆节");
			break;
		case 10:
			festivals.add("辛亥革命");
			break;
		case 13:
			festivals.add("保健日");
			break;
		case 16:
			festivals.add("粮食日");
			break;
		case 31:
			festivals.add("万圣节");
			break;
		}
		return festivals;
	}

	/**
	 * 返回十一月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getNovemberFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 11:
			festivals.add("光棍节");
			break;
		}
		return festivals;
	}

	/**
	 * 返回十二月份的节假日合集。
	 * 
	 * @param day 日历日期。
	 * @return 当月的节假日list。
	 */
	private static List getDecemberFestivals(int day) {
		List festivals = new ArrayList();
		switch (day) {
		case 1:
			festivals.add("艾滋病日");
			break;

		case 20:
			festivals.add("澳门回归");
			break;
		case 10:
			festivals.add("人权日");
			break;
		case 13:
			festivals.add("南京大屠");
			break;
		case 24:
			festivals.add("平安夜");
			break;
		case 25:
			festivals.add("圣诞节");
			break;
		}
		return festivals;
	}

	/**
	 * 返回数九名称。
	 * 
	 * @param date 当前日历日期。
	 * @return 当天的名称，例如一九，二九，三九等；不是某个九的第一天时返回null。
	 */
	public static String getNineDayName(Calendar date) {
		// Match offsets come from multiplying this 8 by fixed factors: 8 × 1.125 = 9, 8 × 2.25 =
		// 18, and so on up to 8 × 9 = 72, so names fall on days 0, 9, 18 … 72 after the term.
		int nineDayInterval = 8;
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		// January to March use term 24 of the previous year and December that of the current year;
		// for April to November it stays null and the method returns null.
		Calendar winterSolstice = null;
		switch (month) {
		case 1:
		case 2:
		case 3:
			winterSolstice = Lunar.getTerm(year - 1, 24);
			break;
		case 12:
			winterSolstice = Lunar.getTerm(year, 24);
			break;
		}

		if (winterSolstice != null) {
			// The millisecond gap divided by one day truncates toward zero, so times of day on
			// both calendars can shift the count, and a gap under one day in either direction
			// gives 0.
			long time = (date.getTimeInMillis() - winterSolstice
					.getTimeInMillis()) / (24 * 60 * 60 * 1000);
			int timeInt = (int) time;
			// The int is widened to double for each comparison, and every product is a whole
			// number; for example, a term on 21 December and a date on 30 December at the same
			// hour give 9, so the result is "二九".
			if (timeInt == nineDayInterval * 0) {
				return "一九";
			} else if (timeInt == nineDayInterval * 1.125) {
				return "二九";
			} else if (timeInt == nineDayInterval * 2.25) {
				return "三九";
			} else if (timeInt == nineDayInterval * 3.375) {
				return "四九";
			} else if (timeInt == nineDayInterval * 4.5) {
				return "五九";
			} else if (timeInt == nineDayInterval * 5.625) {
				return "六九";
			} else if (timeInt == nineDayInterval * 6.75) {
				return "七九";
			} else if (timeInt == nineDayInterval * 7.875) {
				return "八九";
			} else if (timeInt == nineDayInterval * 9) {
				return "九九";
			}
		}
		return null;
	}
}
