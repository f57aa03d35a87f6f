/*
 * Tests reminders made by voice. The words to hear are put in the "speech.text" system property
 * before the voice screen is built. EventFlow.next, reply, add and texts step between the started
 * screens and pass results back. Unparsed speech leaves an error text; parsed speech fills the
 * editor and saves a reminder, whether the voice screen came from the main screen's "+" or the
 * editor's microphone.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Reminder2;
import com.srewrl.cdfgdr.R;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRemindTest {

    @Before
    public void microphone() {
        shadowOf(EventFlow.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void quiet() {
        // Cleared so one test's heard words do not carry into the next.
        System.clearProperty("speech.text");
    }

    /** The voice screen started from from, hearing words as it starts listening. */
    private VoiceRemindActivity listen(Activity from, String words) {
        // Set before the screen is built, since it listens as it starts.
        System.setProperty("speech.text", words);
        return EventFlow.next(from, VoiceRemindActivity.class);
    }

    @Test
    public void spokenReminderOpensTheFilledEditor() {
        // long press on "+": what is heard becomes a new reminder in the editor
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        View plus = main.findViewById(R.id.actionbar_rightimagebutton);
        // The long press must be handled, returning true.
        assertTrue(plus.performLongClick());
        VoiceRemindActivity mumble = listen(main, "嗯");
        // An unparsable word ends with the parser_failed text, and no editor is started.
        AppTest.waitFor(() -> ((TextView) mumble.findViewById(R.id.voice_remind_record_text)).getText().toString()
                .equals(mumble.getString(R.string.parser_failed)));
        assertNull(shadowOf(mumble).peekNextStartedActivity());

        plus.performLongClick();
        VoiceRemindActivity voice = listen(main, "明天 下午 三点 提醒 我 开会");
        // The editor starts only once the speech has been parsed.
        AppTest.waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
        AddEventRemindActivity editor = EventFlow.next(voice, AddEventRemindActivity.class);
        assertEquals("开会", ((TextView) editor.findViewById(R.id.add_event_remind_content)).getText().toString());
        // The afternoon three o'clock of the words shows as 15:00.
        assertEquals("15:00", ((TextView) editor.findViewById(R.id.add_event_time_time)).getText().toString());
        editor.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(voice, editor);
        // After the save, the voice screen ends with result code 2, which is then replied to the
        // main screen.
        assertEquals(2, shadowOf(voice).getResultCode());
        EventFlow.reply(main, voice);
        assertTrue(EventFlow.texts(main), EventFlow.texts(main).contains("开会"));
        Reminder2 saved = new RemindDao(editor).listAll().get(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Only the day of month is compared with tomorrow's.
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), saved.getRemindTime().getCalendar().get(Calendar.DAY_OF_MONTH));

        // the editor's microphone refills the open editor; lunar words make a lunar date
        AddEventRemindActivity open = EventFlow.add(main, 1, AddEventRemindActivity.class);
        open.getZPActionBar().findViewById(R.id.actionbar_edit_voice).performClick();
        VoiceRemindActivity again = listen(open, "农历 八月 初八 是 奶奶 的 生日");
        // Started from the editor, the voice screen finishes with RESULT_CANCELED, yet replying it
        // still fills the open editor.
        AppTest.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        EventFlow.reply(open, again);
        assertEquals("奶奶的生日", ((TextView) open.findViewById(R.id.add_event_remind_content)).getText().toString());
        // Lunar words switch the time title to the lunar label.
        assertEquals(open.getString(R.string.lunar), ((TextView) open.findViewById(R.id.add_event_time_title)).getText().toString());
        open.findViewById(R.id.actionbar_edit_done).performClick();
        // The second save leaves two stored reminders.
        assertEquals(2, new RemindDao(open).listAll().size());
    }
}
