/*
 * A Robolectric test that takes alarms through the whole editor flow. From the main screen it
 * creates an alarm with time wheels, a repeat sheet, a ringtone picker and the holiday toggle,
 * then adds one from the alarm list, switches one off, edits it and deletes it. After each step it
 * checks the AlarmDao rows, the next AlarmManager alarm and the server's rows for the account.
 * Sounds is a content provider registered under the "media" authority that gives the ringtone
 * picker a fixed set of sounds, and the EventFlow helpers move between screens and pass results
 * back.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.model2.Alarm;
import org.robolectric.shadows.ShadowToast;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddEventAlarmTest {

    /** The phone's sounds: three alarm sounds and three ringtones in its internal storage. */
    public static class Sounds extends ContentProvider {
        /**
         * Answers only query(); the other overrides return null or 0.
         */
        public boolean onCreate() { return true; }

        /**
         * Returns three rows only when the URI path contains "internal", and an empty cursor
         * otherwise. The rows are named "Alarm i" when the selection mentions is_alarm and "Ring
         * i" otherwise. In each row, _id is i, title is the name, and every other column is the
         * name in lower case; with projection {_id, title, _data} and an is_alarm selection, row 2
         * is {2, "Alarm 2", "alarm 2"}.
         */
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 1; uri.getPath().contains("internal") && i <= 3; i++) {
                String name = (s != null && s.contains("is_alarm") ? "Alarm " : "Ring ") + i;
                Object[] row = new Object[projection.length];
                for (int k = 0; k < row.length; k++) {
                    row[k] = projection[k].equals("_id") ? (Object) i : projection[k].equals("title") ? name : name.toLowerCase();
                }
                c.addRow(row);
            }
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Opens the repeat popup and returns the content of the latest popup window, where the repeat
     * wheel, the day grid and the done button are.
     */
    private View sheet(AddEventAlarmActivity a) {
        a.findViewById(R.id.add_event_repeat_button).performClick();
        return shadowOf(EventFlow.app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void alarmsSavedSetUploadedListedToggledEditedDeleted() throws Exception {
        EventFlow.login("u-alarm");
        // Makes the ringtone screen's media queries reach Sounds.
        Robolectric.setupContentProvider(Sounds.class, "media");
        AlarmDao dao = new AlarmDao(EventFlow.app());
        AlarmManager am = (AlarmManager) EventFlow.app().getSystemService(Context.ALARM_SERVICE);

        // no alarm yet: the main screen opens the editor
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        AddEventAlarmActivity a = EventFlow.add(main, 2, AddEventAlarmActivity.class);
        // the wheels open on the time the editor was opened
        int hour = ((kankan.wheel.widget.WheelView) a.findViewById(R.id.add_event_alarm_select_hour)).getCurrentItem();
        int minute = ((kankan.wheel.widget.WheelView) a.findViewById(R.id.add_event_alarm_select_minute)).getCurrentItem();
        // Moving the hour +3 and the minute -5 wraps around: from 22:02 the saved time is
        // (22+3)%24 = 1 and (2+55)%60 = 57.
        EventFlow.spin(a.findViewById(R.id.add_event_alarm_select_hour), 3);
        EventFlow.spin(a.findViewById(R.id.add_event_alarm_select_minute), -5);
        ((EditText) a.findViewById(R.id.add_event_label_content)).setText("Wake up");
        View repeat = sheet(a);
        // Position 2 of the repeat-type wheel is the daily repeat, "每天重复".
        EventFlow.spin(repeat.findViewById(R.id.sheet_repeat_select_type), 2);
        repeat.findViewById(R.id.sheet_done_button).performClick();
        assertEquals("每天重复", ((TextView) a.findViewById(R.id.add_event_repeat_title)).getText().toString());
        a.findViewById(R.id.add_event_ringtone_button).performClick();
        RingtoneActivity tones = EventFlow.next(a, RingtoneActivity.class);
        // Tab 1 lists the ringtone rows and tab 0 the three alarm-sound rows; item 2 is "Alarm 3",
        // saved as ringtonePosition 2.
        EventJobsTest.tapTab(tones, 1); // the phone's ringtones, then back to the alarm sounds
        assertEquals("Ring 1", ((ListView) tones.findViewById(R.id.ringtone_list)).getAdapter().getItem(0));
        EventJobsTest.tapTab(tones, 0);
        ListView list = tones.findViewById(R.id.ringtone_list);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        // Calling finish() stands in for the back key, and then the picker's result is passed back
        // to the editor.
        tones.finish(); // back: the system finishes it
        EventFlow.reply(a, tones);
        assertEquals("Alarm 3", ((TextView) a.findViewById(R.id.add_event_ringtone_title)).getText().toString());
        // The toggle makes the alarm ignore holidays, as isIgnoreHoliday() confirms after saving.
        a.findViewById(R.id.add_event_toggle_button).performClick();
        a.findViewById(R.id.actionbar_edit_done).performClick();
        // Saving finishes the editor with result code 3 and a toast that starts "闹钟将".
        assertEquals(3, shadowOf(a).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("闹钟将"));
        EventFlow.reply(main, a);

        Alarm wake = (Alarm) dao.listAll().get(0);
        assertEquals("Wake up", wake.getLabel());
        assertEquals((hour + 3) % 24, wake.getHour());
        assertEquals((minute + 55) % 60, wake.getMinute());
        assertEquals("每天重复", wake.getRepeat().getRepeatType());
        assertEquals(2, wake.getRingtone().ringtonePosition);
        assertTrue(wake.isIgnoreHoliday());
        // The next scheduled alarm's PendingIntent holds an intent with the ALARM_ALERT action.
        assertEquals("com.dalvetia.calendar.action.ALARM_ALERT",
                shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());

        // with an alarm stored the main screen opens the list; its "+" adds one without a label
        EventAlarmListActivity listScreen = EventFlow.add(main, 2, EventAlarmListActivity.class);
        listScreen.getZPActionBar().getRightImageButton().performClick();
        AddEventAlarmActivity b = EventFlow.next(listScreen, AddEventAlarmActivity.class);
        View custom = sheet(b);
        // Position 3 of the repeat-type wheel shows the weekday grid; days 0 and 5 are picked.
        EventFlow.spin(custom.findViewById(R.id.sheet_repeat_select_type), 3);
        GridView days = custom.findViewById(R.id.sheet_repeat_select_custom_grid);
        days.getAdapter().getView(0, null, days).performClick();
        days.getAdapter().getView(5, null, days).performClick();
        custom.findViewById(R.id.sheet_done_button).performClick();
        b.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(listScreen, b);
        ListView alarms = listScreen.findViewById(R.id.alarm_event_list);
        assertEquals(2, alarms.getAdapter().getCount());
        // The test does not rely on the list order: it finds the row with the empty label, and the
        // other index is used for the labelled alarm.
        int blank = ((Alarm) alarms.getAdapter().getItem(0)).getLabel().isEmpty() ? 0 : 1;
        View row = alarms.getAdapter().getView(blank, null, alarms);
        // A row with no label shows an option text that starts with "闹钟 ".
        assertTrue(((TextView) row.findViewById(R.id.item_event_list_alarm_option)).getText().toString().startsWith("闹钟 "));
        AppTest.waitFor(() -> dao.listNotUploaded().isEmpty());
        assertTrue(EventFlow.serverRows("u-alarm").contains("Wake up"));

        // switched off, edited, deleted
        int at = 1 - blank;
        // The row's switch turns the alarm off in the database; editing it then saves it enabled
        // again with the new label.
        alarms.getAdapter().getView(at, null, alarms).findViewById(R.id.item_event_list_alarm_toggle).performClick();
        assertFalse(((Alarm) dao.listAll().get(at)).isEnabled());
        shadowOf(alarms).performItemClick(at);
        AddEventAlarmActivity c = EventFlow.next(listScreen, AddEventAlarmActivity.class);
        assertEquals("Wake up", ((EditText) c.findViewById(R.id.add_event_label_content)).getText().toString());
        ((EditText) c.findViewById(R.id.add_event_label_content)).setText("Get up");
        c.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(listScreen, c);
        Alarm edited = (Alarm) dao.listAll().get(at);
        assertTrue(edited.getLabel().equals("Get up") && edited.isEnabled());
        // A long click followed by confirmation deletes the alarm: the database and the list drop
        // to one row, and after the upload the server rows no longer contain "Get up".
        alarms.getOnItemLongClickListener().onItemLongClick(alarms, row, at, 0);
        EventFlow.confirm();
        assertEquals(1, dao.listAll().size());
        assertEquals(1, alarms.getAdapter().getCount());
        AppTest.waitFor(() -> dao.listNotUploaded().isEmpty());
        assertFalse(EventFlow.serverRows("u-alarm").contains("Get up"));
    }
}
