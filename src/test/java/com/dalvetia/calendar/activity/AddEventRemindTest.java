/*
 * Creates, schedules, syncs and edits reminders from a logged-in main screen. An empty save is
 * refused. A solar reminder with a time, a lead time and a monthly repeat is saved, which sets an
 * alarm and broadcasts a widget update. A lunar reminder is saved next, both reach the server, and
 * one is reopened from tomorrow's cards and changed in place. Bottom sheets are driven by spinning
 * their wheel views through EventFlow.spin, and each editor hands its result back to the main
 * screen with reply.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.adapter3.RemindListAdapter;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Reminder2;
import com.srewrl.cdfgdr.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEventRemindTest {

    /**
     * Clicking a field button opens a popup whose content view holds the sheet's wheels and done
     * button. It is read as the latest popup, so each sheet must be used before another opens.
     */
    private View sheet(AddEventRemindActivity a, int button) {
        a.findViewById(button).performClick();
        return shadowOf(EventFlow.app()).getLatestPopupWindow().getContentView();
    }

    private String text(AddEventRemindActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void remindersSavedScheduledUploadedAndEdited() throws Exception {
        EventFlow.login("u-remind");
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        RemindDao dao = new RemindDao(main);

        // Type 1 is the reminder tile.
        AddEventRemindActivity a = EventFlow.add(main, 1, AddEventRemindActivity.class);
        a.findViewById(R.id.actionbar_edit_done).performClick();
        assertEquals(a.getString(R.string.remind_content_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // a solar reminder tomorrow two hours later, 10 minutes ahead, every month
        ((EditText) a.findViewById(R.id.add_event_remind_content)).setText("Dentist");
        View dt = sheet(a, R.id.add_event_time_button);
        // the sheet opens on the time the editor was opened
        int hour = ((kankan.wheel.widget.WheelView) dt.findViewById(R.id.sheet_datetime_select_hour)).getCurrentItem();
        int minute = ((kankan.wheel.widget.WheelView) dt.findViewById(R.id.sheet_datetime_select_minute)).getCurrentItem();
        // One row on the date wheel moves to the next day, and two rows on the hour wheel add two
        // hours.
        EventFlow.spin(dt.findViewById(R.id.sheet_datetime_select_date), 1);
        EventFlow.spin(dt.findViewById(R.id.sheet_datetime_select_hour), 2);
        dt.findViewById(R.id.sheet_done_button).performClick();
        // The hour wraps modulo 24: an editor opened at 23:15 expects (23 + 2) % 24 = 1, shown as
        // 01:15.
        assertEquals(String.format("%02d:%02d", (hour + 2) % 24, minute), text(a, R.id.add_event_time_time));
        View ahead = sheet(a, R.id.add_event_aheadtime_button);
        // Ten rows on the lead-time minute wheel, read back below as 10 minutes ahead.
        EventFlow.spin(ahead.findViewById(R.id.sheet_remind_select_minute), 10);
        ahead.findViewById(R.id.sheet_done_button).performClick();
        View repeat = sheet(a, R.id.add_event_repeat_button);
        // Row 2 of the repeat-type wheel is the monthly rule, whose label is asserted next.
        EventFlow.spin(repeat.findViewById(R.id.sheet_repeat_select_type), 2);
        repeat.findViewById(R.id.sheet_done_button).performClick();
        assertEquals("每月重复", text(a, R.id.add_event_repeat_title));
        a.findViewById(R.id.actionbar_edit_done).performClick();
        assertEquals(2, shadowOf(a).getResultCode());
        EventFlow.reply(main, a);

        Reminder2 saved = dao.listAll().get(0);
        assertEquals("Dentist", saved.getContent());
        // Status 1 marks this solar reminder; the lunar one below is saved with 0.
        assertEquals(1, saved.getRemindTimeStatus());
        assertEquals(10, saved.getAheadTime().getMinutes());
        assertEquals("每月重复", saved.getRepeatRule().getRepeatType());
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        // Saving schedules an alarm and broadcasts the widget update action. The broadcast is
        // found by action name among all broadcasts sent.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(shadowOf(EventFlow.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE".equals(i.getAction())));

        // a lunar one on the day after in the lunar calendar
        AddEventRemindActivity b = EventFlow.add(main, 1, AddEventRemindActivity.class);
        ((EditText) b.findViewById(R.id.add_event_remind_content)).setText("Grandma's birthday");
        View lunar = sheet(b, R.id.add_event_time_button);
        // The lunar segment switches the sheet to its lunar date wheel, which is then spun one day
        // on.
        lunar.findViewById(R.id.sheet_datetime_select_segment_button_lunar).performClick();
        EventFlow.spin(lunar.findViewById(R.id.sheet_datetime_select_ldate), 1);
        lunar.findViewById(R.id.sheet_done_button).performClick();
        // The time title then shows the lunar label rather than a solar date.
        assertEquals(b.getString(R.string.lunar), text(b, R.id.add_event_time_title));
        b.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(main, b);
        assertEquals(2, dao.listAll().size());
        assertTrue(dao.listAll().stream().anyMatch(r -> r.getContent().startsWith("Grandma") && r.getRemindTimeStatus() == 0));
        // Uploads are asynchronous, so the test waits until none is pending before querying the
        // server.
        AppTest.waitFor(() -> dao.listNotUploaded().isEmpty());
        String server = EventFlow.serverRows("u-remind");
        assertTrue(server, server.contains("Dentist") && server.contains("Grandma"));

        // both show on tomorrow's cards (a swipe of the day list); a tap opens one again to change it
        ViewPager days = main.findViewById(R.id.main_calendar_list_viewpager);
        // The day pager moves one page on, and frames runs before the texts are read so the new
        // page's cards are shown.
        days.setCurrentItem(days.getCurrentItem() + 1, true);
        MainCalendarActivityTest.frames(main);
        assertTrue(EventFlow.texts(main), EventFlow.texts(main).contains("Dentist") && EventFlow.texts(main).contains("Grandma"));
        ListView cards = EventFlow.listOf(main.getWindow().getDecorView(), RemindListAdapter.class);
        // Card order isn't fixed, so the Dentist row is picked by checking the adapter's first
        // item.
        shadowOf(cards).performItemClick(((Reminder2) cards.getAdapter().getItem(0)).getContent().equals("Dentist") ? 0 : 1);
        // Tapping a reminder card opens the reminder editor prefilled with that reminder's
        // content.
        AddEventRemindActivity c = EventFlow.next(main, AddEventRemindActivity.class);
        assertEquals("Dentist", text(c, R.id.add_event_remind_content));
        ((EditText) c.findViewById(R.id.add_event_remind_content)).setText("Dentist at 3");
        c.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(main, c);
        assertTrue(EventFlow.texts(main), EventFlow.texts(main).contains("Dentist at 3"));
        List<Reminder2> all = dao.listAll();
        assertEquals(2, all.size());
        // There are still two reminders, and the saved id now carries the new content, so the edit
        // updated the row rather than adding one.
        assertTrue(all.stream().anyMatch(r -> r.getId().equals(saved.getId()) && r.getContent().equals("Dentist at 3")));
    }
}
