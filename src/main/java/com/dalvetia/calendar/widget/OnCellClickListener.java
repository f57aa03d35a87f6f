/*
 * Notified when a tap selects an in-range day cell, with its date and day data.
 */
package com.dalvetia.calendar.widget;

import com.dalvetia.calendar.model.CalendarDay;

import java.util.Calendar;

public interface OnCellClickListener {

    void onCellClick(CalendarView view, Calendar cell, CalendarDay cellDay);
}
