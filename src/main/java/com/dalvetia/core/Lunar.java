/*
 * Exposes a native calendar library to Java. Most methods are native and take a Gregorian year,
 * month and day, while the Calendar overloads read YEAR, MONTH and DATE and forward them.
 * Calendar.MONTH is zero-based, so each overload adds one and the native side gets months 1 to 12.
 * The library loads in the static initializer, so if it cannot be found, class initialization
 * throws UnsatisfiedLinkError on first use.
 */
package com.dalvetia.core;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Lunar {

    static {
        // Secret loads the same library; a second load in the same class loader is ignored.
        System.loadLibrary("DalvetiaCore");
    }

    /**
     * 获取农历 (int)
     */
    public static int[] toLunar(Calendar calendar) {
        // Example: a Calendar set in March has MONTH 2, so 3 is passed as the month.
        return toLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * 获取生肖年份
     */
    public static native String getAnimalYear(int year);

    /**
     * 天干地支看年份
     */
    public static native String getGanZhiYear(int year);

    /**
     * 天干地支月份
     */
    public static String getGanZhiMonth(Calendar calendar) {
        return getGanZhiMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * 天干地支看日期
     */
    public static String getGanZhiDate(Calendar calendar) {
        return getGanZhiDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * 十二星座-公历
     */
    public static String getStar(Calendar calendar) {
        return getStar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public static String[] getPengzu(Calendar calendar) {
        return getPengzu(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public static String getWuxing(Calendar calendar) {
        return getWuxing(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public static String getChongsha(Calendar calendar) {
        return getChongsha(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public static String getTaishen(Calendar calendar) {
        return getTaishen(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public static String getXingxiu(Calendar calendar) {
        return getXingxiu(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * 农历闰月的天数
     */
    public static native int getLeapDays(int lunarYear);

    /**
     * @return 某年闰哪个月
     */
    public static native int getLeapMonth(int lunarYear);

    /**
     * 农历某年的大月或小月
     */
    public static native String getMonthBigOrSmall(int lunarYear, int lunarMonth, boolean isBig);

    /**
     * 农历某年的总天数
     */
    public static native int getLYearDays(int lunarYear);

    /**
     * 农历 xxxx-xx 月的总天数
     */
    public static native int getLMonthDays(int lunarYear, int lunarMonth);

    /**
     * 获取时辰
     */
    public static String getShichen(Calendar calendar) {
        // Only HOUR_OF_DAY (0 to 23) is passed on; minutes and seconds play no part.
        return getShichen(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static native Calendar getTerm(int year, int termIndex);

    public static native String[] getPengzu(int year, int month, int day);

    public static native String getWuxing(int year, int month, int day);

    public static native String getChongsha(int year_h, int month_h, int date);

    public static native String getGanZhiMonth(int year_h, int month_h, int date);

    public static native String getGanZhiDate(int year_h, int month_h, int date);

    public static native String getStar(int year, int month, int date);

    public static native String getTaishen(int year_h, int month_h, int date);

    public static native String getShichen(int hour);

    public static native String getXingxiu(int year_h, int month_h, int date);

    public static native int[] toLunar(int year_h, int month_h, int date);

    public static native String getChinaLDate(int year);

    /**
     * Converts the other way, from lunar year, month and day plus a leap-month flag, returning a
     * Calendar built by the native side.
     */
    public static native Calendar lunarTo(int l_y, int l_m, int day, boolean isLeap);

    public static void main(String[] args) {
        // On a desktop JVM this runs only if the library is on java.library.path.
        System.out.println(getGanZhiDate(new GregorianCalendar(2016, Calendar.DECEMBER, 20)));
    }
}
