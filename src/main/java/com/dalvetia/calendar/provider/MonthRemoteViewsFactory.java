/*
 * onDataSetChanged rebuilds the 42 cached days that getCount and getViewAt then read. Until it has
 * run at least once, the count is zero. Two pieces of state carry over between calls: the days
 * array and the shown month, which getViewAt compares against each cell to dim the days that
 * belong to neighbouring months.
 */
package com.dalvetia.calendar.provider;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;

import java.util.List;
import java.util.Calendar;

/**
 * The day cells of the 4x4 calendar widget: six weeks from the week holding the first day of the
 * shown month (appwidget_select_date, or today). Each cell shows the day and, like the month view,
 * its festival, else its solar term, else its lunar day; days of other months are dimmed. A tap
 * sends the day (extra "select_date") through the grid's pending intent template.
 */
public class MonthRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final String packageName;
    /**
     * Six rows of seven. The array stays all null until the first onDataSetChanged, and getCount
     * uses that as its not-yet-loaded test.
     */
    private final CalendarDay[] days = new CalendarDay[42];
    /**
     * Zero-based Calendar.MONTH of the shown month.
     */
    private int month;

    public MonthRemoteViewsFactory(Context context, Context service) {
        this.context = context;
        this.packageName = service.getPackageName();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Calendar shown = CalendarHelper.getToday();
        // A stored 0 means no date is set, so today is shown; any other value is the chosen day in
        // milliseconds.
        long selected = PreferenceManager.getDefaultSharedPreferences(context).getLong("appwidget_select_date", 0);
        if (selected != 0) {
            shown.setTimeInMillis(selected);
        }
        month = shown.get(Calendar.MONTH);
        Calendar first = CalendarHelper.getMonthStart(shown, 0);
        // Leading days from the previous month in a Sunday-first week: Sunday gives 0, Saturday
        // gives 6.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (!MyApplication.getInstance().isSundayFirst()) {
            // Monday-first rows shift by one: a 1st falling on Sunday gives (0+6)%7 = 6 leading
            // days, and one on Monday gives (1+6)%7 = 0.
            offset = (offset + 6) % 7;
        }
        for (int i = 0; i < days.length; i++) {
            // Cell i holds first + (i - offset) days, so the 1st lands in cell offset; with offset
            // 3, the previous month's last three days fill cells 0 to 2.
            days[i] = new CalendarDay(CalendarHelper.addDays(first, i - offset));
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return days[0] == null ? 0 : days.length;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        CalendarDay day = days[position];
        RemoteViews views = new RemoteViews(packageName, R.layout.appwidget_calendar_4_4_month_item);
        List festivals = day.getFestivals();
        List terms = day.getSolarTerms();
        String lunar;
        // When a day has several festivals or terms, the last entry of the list is shown.
        if (festivals.size() > 0) {
            lunar = (String) festivals.get(festivals.size() - 1);
        } else if (terms.size() > 0) {
            lunar = (String) terms.get(terms.size() - 1);
        } else {
            lunar = day.getLunarDayName();
        }
        views.setTextViewText(R.id.appwidget_calendar_4_4_day, String.valueOf(day.getCalendar().get(Calendar.DAY_OF_MONTH)));
        views.setTextViewText(R.id.appwidget_calendar_4_4_lunar, lunar);
        int color = context.getResources().getColor(R.color.appwidget_text);
        if (day.getCalendar().get(Calendar.MONTH) != month) {
            // Keeps the RGB channels and replaces the alpha with 0x66 (102 of 255, about 40%
            // opacity).
            color = color & 0x00ffffff | 0x66000000;
        }
        views.setTextColor(R.id.appwidget_calendar_4_4_day, color);
        views.setTextColor(R.id.appwidget_calendar_4_4_lunar, color);
        Intent fillIn = new Intent();
        // The tap carries only the cell's day in milliseconds; the grid's pending intent template
        // supplies everything else.
        fillIn.putExtra("select_date", day.getCalendar().getTimeInMillis());
        views.setOnClickFillInIntent(R.id.appwidget_calendar_4_4_day_layout, fillIn);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because a given slot always stands for the same grid
        // cell.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
