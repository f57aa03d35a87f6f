/*
 * onReceive picks a set of widgets to redraw based on the action. For the calendar action, it
 * first stores the new shown date so that the redraw reads it. Each update helper looks up the
 * placed widget ids of one provider class and redraws each one through that provider's
 * updateWidget. For collection widgets it also tells the manager that the grid data changed, which
 * makes their factories run onDataSetChanged again.
 */
package com.dalvetia.calendar.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.provider.Calendar4_4AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_1AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_2AppWidgetProvider;
import com.dalvetia.calendar.provider.Weather4_1AppWidgetProvider;
import com.dalvetia.calendar.reminder.NotificationToggle;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;

/**
 * Brings the widgets up to date. APPWIDGET_CALENDAR_UPDATE redraws the 4x4 calendar, after moving
 * its shown date: extra "today" goes back to today, "month_add" moves by that many months (to the
 * month's first day), "select_date" (a day cell of the month grid, ms) picks that day. The date is
 * kept in appwidget_select_date, 0 standing for today. The minute tick redraws the clocks, the
 * weather broadcasts the clocks and the weather widget (a newly received weather also the weather
 * notification), anything else (unlock, date, time, zone, locale) all widgets.
 */
public class AppWidgetUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if ("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE".equals(action)) {
            // Must run before the redraw, because the month grid's factory reads
            // appwidget_select_date when it reloads.
            selectDate(context, intent);
            updateCalendars(context, manager);
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            updateClocks(context, manager);
        } else if ("com.dalvetia.calendar.action.WEATHER_RECEIVE".equals(action)
                || "com.dalvetia.calendar.action.APPWIDGET_WEATHER_UPDATE".equals(action)) {
            // Only a freshly received weather refreshes the notification; an explicit widget
            // weather update does not.
            if ("com.dalvetia.calendar.action.WEATHER_RECEIVE".equals(action)) {
                NotificationToggle.refreshWeatherNotification(context);
            }
            updateClocks(context, manager);
            updateWeathers(context, manager);
        } else {
            updateCalendars(context, manager);
            updateClocks(context, manager);
            updateWeathers(context, manager);
        }
    }

    private static void selectDate(Context context, Intent intent) {
        Calendar today = CalendarHelper.getToday();
        // A separate instance from today, so setTimeInMillis on it leaves today unchanged.
        Calendar selected = CalendarHelper.getToday();
        if (intent.getBooleanExtra("today", false)) {
            selected = today;
        } else if (intent.hasExtra("month_add")) {
            long current = PreferenceManager.getDefaultSharedPreferences(context).getLong("appwidget_select_date", 0);
            // A stored 0 stands for today, so the move then starts from today's month.
            if (current != 0) {
                selected.setTimeInMillis(current);
            }
            selected = CalendarHelper.getMonthStart(selected, intent.getIntExtra("month_add", 0));
            // For example, with today on 20 May and nothing stored, month_add 1 stores 1 June;
            // month_add -1 from there lands on May, today's month, so today is used and 0 is
            // stored.
            if (selected.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && selected.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                selected = today;
            }
        } else if (intent.hasExtra("select_date")) {
            selected.setTimeInMillis(intent.getLongExtra("select_date", 0));
        } else {
            // No recognised extra: the stored date stays as it is and the calendar only redraws.
            return;
        }
        // Today is stored as 0, so after midnight the widget follows the new current date instead
        // of staying pinned to the old day.
        SettingsStore.putLong(context, "appwidget_select_date",
                CalendarHelper.isSameDay(selected, today) ? 0 : selected.getTimeInMillis());
    }

    private static int[] ids(Context context, AppWidgetManager manager, Class provider) {
        // An empty array when no widget of that provider is placed, so the loops and notifications
        // that use it do nothing.
        return manager.getAppWidgetIds(new ComponentName(context, provider));
    }

    private static void updateCalendars(Context context, AppWidgetManager manager) {
        int[] ids = ids(context, manager, Calendar4_4AppWidgetProvider.class);
        for (int id : ids) {
            Calendar4_4AppWidgetProvider.updateWidget(context, manager, id);
        }
        // Both grids of each calendar reload, so their factories rebuild from the stored date and
        // the current day names.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.appwidget_calendar_4_4_month_grid);
        manager.notifyAppWidgetViewDataChanged(ids, R.id.appwidget_calendar_4_4_week_grid);
    }

    /**
     * The clocks have no collection grid, so redrawing through updateWidget is all they need.
     */
    private static void updateClocks(Context context, AppWidgetManager manager) {
        for (int id : ids(context, manager, Clock4_1AppWidgetProvider.class)) {
            Clock4_1AppWidgetProvider.updateWidget(context, manager, id);
        }
        for (int id : ids(context, manager, Clock4_2AppWidgetProvider.class)) {
            Clock4_2AppWidgetProvider.updateWidget(context, manager, id);
        }
    }

    private static void updateWeathers(Context context, AppWidgetManager manager) {
        int[] ids = ids(context, manager, Weather4_1AppWidgetProvider.class);
        for (int id : ids) {
            Weather4_1AppWidgetProvider.updateWidget(context, manager, id);
        }
        // Makes each weather grid's factory take the application's weather again.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.appwidget_weather_4_1_grid);
    }
}
