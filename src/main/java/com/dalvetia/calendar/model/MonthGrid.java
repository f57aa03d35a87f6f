/*
 * Lays out one month for a grid view, with a Calendar and a CalendarDay for each day plus the
 * first-day column and the number of week rows. A single cached instance is reused until a
 * different year or month is requested, and callers clear it when the week-start setting changes.
 */
package com.dalvetia.calendar.model;

import com.dalvetia.calendar.application.MyApplication;

import java.util.Calendar;

public class MonthGrid {
    public int year;
    public int month;
    public int daysInMonth;
    /**
     * A 1-based column index, counted from Sunday or from Monday depending on the week-start
     * setting.
     */
    public int firstWeekday;//该月第一天的星期
    public int weekRows;//周数
    private static MonthGrid instance;

    /**
     * Indexed by day of month minus one.
     */
    public Calendar[] days;
    public CalendarDay[] dayItems;
    private MonthGrid(Calendar calendar) {
        int[] dayOrder = WeekGrid.dayOrder;
        // The length of WeekGrid.dayOrder, which is 7 in every ordering.
        int numDays = dayOrder.length;

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Cloned so the caller's calendar is not moved to day 1.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekday = c.get(Calendar.DAY_OF_WEEK);
        boolean isSundayFirst = MyApplication.getInstance().isSundayFirst() ;
        // With a Monday start, Sunday (1) moves to column 7 and every other day shifts one column
        // left, so Monday becomes 1.
        if (!isSundayFirst) {
            if (firstWeekday == Calendar.SUNDAY)
                firstWeekday += 6;
            else
                firstWeekday--;
        }
        // A ceiling division of leading blanks plus days by 7. A 31-day month starting in column 7
        // gives 37 / 7 = 5 remainder 2, so 6 rows.
        weekRows = (daysInMonth + firstWeekday - 1) / numDays;
        if ((daysInMonth + firstWeekday - 1) % numDays > 0)
            weekRows++;
        days = new Calendar[daysInMonth];
        dayItems = new CalendarDay[daysInMonth];
        for (int i = 1; i <= daysInMonth; i++) {
            // Each day is a fresh clone, so it keeps the caller's time of day and time zone.
            c = (Calendar) calendar.clone();
            c.set(Calendar.DAY_OF_MONTH, i);
            days[i - 1] = c;
            CalendarDay calendarDay = new CalendarDay(c);
            dayItems[i - 1] = calendarDay;
        }
    }

    public static MonthGrid getInstance(Calendar calendar) {
        // Only year and month are compared, so the cache is not rebuilt when the week-start
        // setting changes.
        if (instance == null || !instance.isSameMonth(calendar)) {
            instance = new MonthGrid(calendar);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isSameMonth(Calendar calendar) {
        return year == calendar.get(Calendar.YEAR) &&
                month == calendar.get(Calendar.MONTH);
    }
    /**
     * Does the same as reset.
     */
    public static void clearInstance() {
      instance = null;
    }
}
