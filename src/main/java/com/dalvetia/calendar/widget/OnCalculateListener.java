/*
 * Receives CalendarView's measure events and, on each draw, its row count and the selected row.
 */
package com.dalvetia.calendar.widget;

public interface OnCalculateListener {
    void onMeasured(CalendarView view);

    void onCalculate(CalendarView view, int weekRows, int weekRowSelectedOn);
}
