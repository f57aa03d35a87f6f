/*
 * Builds the seven days of the week containing a given date for a week-row view, in the order held
 * by dayOrder, with a Calendar, a CalendarDay and a day-of-month number for each. A single cached
 * instance is kept until a date outside that week is requested. resetWeekOrder switches the shared
 * day order and names between Sunday-first and Monday-first and drops the cache.
 */
package com.dalvetia.calendar.model;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.util.CalendarHelper;

import java.util.Calendar;

public class WeekGrid {
    private static WeekGrid instance;
    /**
     * A shared, mutable order that resetWeekOrder replaces. MonthGrid also reads its length.
     */
    public static int[] dayOrder = {
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY,
    };
    public static String[] dayNames = {
            "周日", "周一", "周二", "周三",
            "周四", "周五", "周六",
    };
    /**
     * Day-of-month numbers per column, with 0 for days outside 1901 to 2100.
     */
    public int[] dates;
    public Calendar[] days;
    public CalendarDay[] dayItems;
    private WeekGrid(Calendar calendar) {
        dates = new int[dayOrder.length];
        days = new Calendar[dayOrder.length];
        dayItems = new CalendarDay[dayOrder.length];
        boolean isSundayFirst = MyApplication.getInstance().isSundayFirst() ;
        for (int i = 0; i < dayOrder.length; i++) {
            int day = dayOrder[i];
            Calendar c = (Calendar) calendar.clone();
            // With a Monday start, setting DAY_OF_WEEK stays within the Monday-to-Sunday week, so
            // a Sunday date maps to the following Sunday rather than the one before. Otherwise the
            // clone keeps the incoming calendar's own first day of week.
            if(!isSundayFirst)
                c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, day);
            // Days outside 1901 to 2100 get 0 so the view can leave them blank.
            if(c.get(Calendar.YEAR)<1901||c.get(Calendar.YEAR)>2100)
                dates[i] = 0;
            else
                dates[i] = c.get(Calendar.DAY_OF_MONTH);
            days[i] = c;
            CalendarDay calendarDay = new CalendarDay(c);
            dayItems[i] = calendarDay;
        }
    }

    public static WeekGrid getInstance(Calendar calendar) {
        // The cache holds as long as the requested date falls within the cached week by calendar
        // day.
        if (instance == null || !instance.containsDate(calendar)) {
            instance = new WeekGrid(calendar);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean containsDate(Calendar calendar) {
        for (Calendar day : days) {
            if (CalendarHelper.isSameDay(day, calendar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the column of a date within the week, or -1 when it falls outside.
     */
    public int indexOf(Calendar calendar) {
        for (int i = 0; i < days.length; i++) {
            if (CalendarHelper.isSameDay(days[i], calendar)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Must run after the week-start setting changes, because the constructor and MonthGrid read
     * dayOrder and the setting at construction time.
     */
    public static void resetWeekOrder(){
        boolean isSundayFirst = MyApplication.getInstance().isSundayFirst() ;
        if(isSundayFirst){
            dayOrder = new int[] {
                    Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
                    Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                    Calendar.SATURDAY,
            };
            dayNames = new String[] {
                    "周日", "周一", "周二", "周三",
                    "周四", "周五", "周六",
            };
        }else{
            dayOrder = new int[] {
                    Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                    Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
                    Calendar.SUNDAY,
            };
            dayNames = new String[] {
                    "周一", "周二", "周三",
                    "周四", "周五", "周六",
                    "周日", };
        }
        // Clearing the cache forces the next getInstance call to rebuild with the new order.
        instance = null;
    }
}
