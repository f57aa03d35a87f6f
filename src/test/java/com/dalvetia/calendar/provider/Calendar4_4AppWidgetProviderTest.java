/*
 * Robolectric tests of the 4x4 calendar widget, which WidgetHost places with id 1 before each
 * test. Reminders and special days are saved through ReminderUpdater, and WidgetHost.idle runs the
 * resulting widget updates. The tests then read the widget's texts, visibilities and grid rows
 * back through WidgetHost. The month buttons, the today button and the day-cell broadcast all
 * write appwidget_select_date in the default preferences. Each move starts from the stored value,
 * so the order of clicks within a test matters.
 */
package com.dalvetia.calendar.provider;

import static com.dalvetia.calendar.provider.WidgetHost.click;
import static com.dalvetia.calendar.provider.WidgetHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Calendar4_4AppWidgetProviderTest {

    /**
     * This one widget id is used both to place the widget and to read its views back.
     */
    private static final int ID = 1;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void placeWidget() {
        app = RuntimeEnvironment.getApplication();
        // These preferences hold appwidget_select_date. The tests expect 0 there while the widget
        // shows the current month.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        WidgetHost.place(Calendar4_4AppWidgetProvider.class, ID);
    }

    /** A reminder as the editor saves it: this minute of the given day, solar, default ahead time and repeat. */
    private void saveReminder(String content, int daysFromToday) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, daysFromToday);
        // Seconds and milliseconds are cleared so the reminder falls on a whole minute of the
        // chosen day.
        time.clear(Calendar.SECOND);
        time.clear(Calendar.MILLISECOND);
        ReminderUpdater.addSchedule(app, new Reminder2(content, new CalendarDay(time), 1, new Reminder(), new RepeatRule()));
        // Lets the widget update that addSchedule triggers finish before anything is read.
        WidgetHost.idle();
    }

    /** The month grid shows six weeks from the Sunday on or before the first of today's month plus monthAdd. */
    private void assertMonthShown(int monthAdd) throws Exception {
        Calendar day = CalendarHelper.getMonthStart(CalendarHelper.getToday(), monthAdd);
        // Moves back to the week's Sunday: SUNDAY is 1, so a Wednesday (4) goes back 3 days, and a
        // Sunday stays put.
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        List<View> cells = WidgetHost.rows(ID, R.id.appwidget_calendar_4_4_month_grid);
        // Six weeks of seven days make 42 cells. They are checked against consecutive dates,
        // running across the month's edges.
        assertEquals(42, cells.size());
        for (View cell : cells) {
            assertEquals(String.valueOf(day.get(Calendar.DATE)),
                    ((TextView) cell.findViewById(R.id.appwidget_calendar_4_4_day)).getText().toString());
            day.add(Calendar.DATE, 1);
        }
    }

    @Test
    public void showsTodaysRemindersAndTheMonthButtonsMoveTheMonth() throws Exception {
        saveReminder("Dentist", 0);
        saveReminder("Gym", 0);
        Calendar now = Calendar.getInstance();
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(1, "Mum", "", new CalendarDay(now), 1, new Reminder(), new RepeatRule()));
        WidgetHost.idle();

        String important = text(ID, R.id.appwidget_calendar_4_4_month_important);
        assertTrue(important, important.contains("Dentist") && important.contains("Gym") && important.contains("Mum"));
        // The today-text view is hidden while the current month is shown and visible on any other
        // month.
        assertEquals(View.GONE, WidgetHost.view(ID).findViewById(R.id.appwidget_calendar_4_4_today_text).getVisibility());
        assertMonthShown(0);
        assertEquals(7, WidgetHost.rows(ID, R.id.appwidget_calendar_4_4_week_grid).size());

        click(ID, R.id.appwidget_calendar_4_4_toright);
        // Moving right stores the start of the next month.
        assertEquals(CalendarHelper.getMonthStart(CalendarHelper.getToday(), 1).getTimeInMillis(), prefs.getLong("appwidget_select_date", 0));
        assertMonthShown(1);
        assertFalse(text(ID, R.id.appwidget_calendar_4_4_month_important).contains("Dentist"));
        assertEquals(View.VISIBLE, WidgetHost.view(ID).findViewById(R.id.appwidget_calendar_4_4_today_text).getVisibility());

        click(ID, R.id.appwidget_calendar_4_4_toleft);
        // Moving back to the current month stores 0, not that month's start.
        assertEquals(0, prefs.getLong("appwidget_select_date", -1));
        assertTrue(text(ID, R.id.appwidget_calendar_4_4_month_important).contains("Dentist"));

        click(ID, R.id.appwidget_calendar_4_4_toleft);
        assertMonthShown(-1);
        // A second left shows last month, and the today button stores 0 and shows the current
        // month again.
        click(ID, R.id.appwidget_calendar_4_4_today_layout);
        assertEquals(0, prefs.getLong("appwidget_select_date", -1));
        assertMonthShown(0);

        click(ID, R.id.appwidget_calendar_4_4_app);
        assertEquals("com.dalvetia.calendar.LaunchActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(ID, R.id.appwidget_calendar_4_4_add);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvetia.calendar.activity.AddEventRemindActivity", add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("add_remind", false));
    }

    @Test
    public void aDayCellShowsThatDaysRemindersAndMonthsMoveFromTheShownOne() throws Exception {
        assertEquals(app.getString(R.string.none), text(ID, R.id.appwidget_calendar_4_4_month_important));
        saveReminder("Tomorrow", 1);
        // A reminder for tomorrow doesn't appear while today is selected; the list still shows the
        // none text.
        assertEquals(app.getString(R.string.none), text(ID, R.id.appwidget_calendar_4_4_month_important));

        // a tap on a day cell: the grid's template broadcast filled in with the cell's day
        Calendar tomorrow = CalendarHelper.addDays(CalendarHelper.getToday(), 1);
        // Sends the broadcast a day-cell tap produces, filled in with tomorrow's date.
        app.sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE")
                .putExtra("select_date", tomorrow.getTimeInMillis()));
        WidgetHost.idle();
        assertEquals(tomorrow.getTimeInMillis(), prefs.getLong("appwidget_select_date", 0));
        // The single entry is followed by a space.
        assertEquals("Tomorrow ", text(ID, R.id.appwidget_calendar_4_4_month_important));

        click(ID, R.id.appwidget_calendar_4_4_toright);
        click(ID, R.id.appwidget_calendar_4_4_toright);
        // Moves count from the selected day's month, so two moves right give the start of the
        // month two after tomorrow's month.
        assertEquals(CalendarHelper.getMonthStart(tomorrow, 2).getTimeInMillis(), prefs.getLong("appwidget_select_date", 0));
    }
}
