package com.dalvetia.calendar.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.AddEventNoteActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.adapter3.NoteListItemAdapter;
import com.dalvetia.calendar.adapter3.RemindListAdapter;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The day's cards (HomeCardAdapter, as the main screen builds them) with what the editors saved. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardEventsTest {

    private void save(MainCalendarActivity main, Class<?> editor, int field, String text) {
        android.app.Activity a = Robolectric.buildActivity(editor.asSubclass(android.app.Activity.class),
                new Intent(main, editor)).setup().get();
        ((EditText) a.findViewById(field)).setText(text);
        a.findViewById(R.id.actionbar_edit_done).performClick();
    }

    private static String server() throws Exception {
        try (InputStream in = new URL(System.getProperty("calendar.server") + "/api/event?action=get&user_id=u-card").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void todaysCardsShowOpenAndDeleteNotesAndReminders() throws Exception {
        AppTest.server();
        MainCalendarActivity main = Robolectric.buildActivity(MainCalendarActivity.class).get();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("user_id", "u-card").commit();
        save(main, AddEventNoteActivity.class, R.id.add_event_note_content, "water the plants");
        save(main, AddEventNoteActivity.class, R.id.add_event_note_content, "pay the rent");
        save(main, AddEventRemindActivity.class, R.id.add_event_remind_content, "stand-up meeting");
        HomeCardAdapter cards = new HomeCardAdapter(main, CalendarHelper.getToday());
        assertEquals(1, cards.getItem(0));
        assertEquals(2, cards.getItem(1));

        ListView notes = new ListView(main);
        notes.setTag(1);
        notes.setAdapter(new NoteListItemAdapter(main, (HomeCardAdapter) null, cards.todayEvents));
        ListView reminds = new ListView(main);
        reminds.setTag(2);
        reminds.setAdapter(new RemindListAdapter(main, cards.dayEvents, Calendar.getInstance()));
        assertEquals("stand-up meeting", ((TextView) reminds.getAdapter().getView(0, null, reminds)
                .findViewById(R.id.item_event_list_remind_content)).getText().toString());

        // a tap opens the note's show screen and the reminder's editor
        new EventListItemClickListener(cards).onItemClick(notes, null, 1, 0);
        Intent show = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowEventNoteActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("water the plants", ((Note2) show.getParcelableExtra("note")).getContent());
        new EventListItemClickListener(cards).onItemClick(reminds, null, 0, 0);
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("stand-up meeting", ((Reminder2) edit.getParcelableExtra("remind")).getContent());

        // ticking a note done takes it off today's card; a long press deletes
        CheckBox done = notes.getAdapter().getView(0, null, notes).findViewById(R.id.item_event_list_note_checkbox);
        done.performClick();
        assertEquals(1, new NoteDao(main).getUnfinished().size());
        new EventListItemLongClickListener(cards).onItemLongClick(reminds, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(new RemindDao(main).listAll().isEmpty());
        assertEquals(1, cards.getItem(0));
        assertFalse(cards.getItem(1).equals(2));
        AppTest.waitFor(() -> new RemindDao(main).listNotUploaded().isEmpty());
        assertFalse(server().contains("stand-up"));
    }
}
