package com.dalvetia.calendar.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.activity.AddEventNoteActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.EventFlow;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.adapter3.NoteListItemAdapter;
import com.dalvetia.calendar.adapter3.RemindListAdapter;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Note2;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's cards of the live main screen (HomeCardAdapter) with what its editors saved. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardEventsTest {

    private MainCalendarActivity main;

    private void save(int type, Class<? extends Activity> editor, int field, String text) {
        Activity a = EventFlow.add(main, type, editor);
        ((EditText) a.findViewById(field)).setText(text);
        a.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(main, a);
    }

    private ListView card(Class<?> adapter) {
        return EventFlow.listOf(main.getWindow().getDecorView(), adapter);
    }

    @Test
    public void todaysCardsShowOpenAndDeleteNotesAndReminders() {
        EventFlow.login("u-card");
        main = MainCalendarActivityTest.startMain();
        save(0, AddEventNoteActivity.class, R.id.add_event_note_content, "water the plants");
        save(0, AddEventNoteActivity.class, R.id.add_event_note_content, "pay the rent");
        save(1, AddEventRemindActivity.class, R.id.add_event_remind_content, "stand-up meeting");
        String cards = EventFlow.texts(main);
        assertTrue(cards, cards.contains("water the plants") && cards.contains("pay the rent") && cards.contains("stand-up meeting"));

        // a tap opens the note's show screen and the reminder's editor
        shadowOf(card(NoteListItemAdapter.class)).performItemClick(1);
        ShowEventNoteActivity show = EventFlow.next(main, ShowEventNoteActivity.class);
        assertEquals("water the plants", ((Note2) show.getIntent().getParcelableExtra("note")).getContent());
        shadowOf(card(RemindListAdapter.class)).performItemClick(0);
        AddEventRemindActivity edit = EventFlow.next(main, AddEventRemindActivity.class);
        assertEquals("stand-up meeting", ((EditText) edit.findViewById(R.id.add_event_remind_content)).getText().toString());

        // ticking a note done takes it off today's card; a long press deletes
        ListView notes = card(NoteListItemAdapter.class);
        notes.getChildAt(0).findViewById(R.id.item_event_list_note_checkbox).performClick();
        assertEquals(1, new NoteDao(main).getUnfinished().size());
        ListView reminds = card(RemindListAdapter.class);
        reminds.getOnItemLongClickListener().onItemLongClick(reminds, reminds.getChildAt(0), 0, 0);
        EventFlow.confirm();
        assertTrue(new RemindDao(main).listAll().isEmpty());
        cards = EventFlow.texts(main);
        assertTrue(cards, cards.contains("water the plants") && !cards.contains("pay the rent") && !cards.contains("stand-up"));
        AppTest.waitFor(() -> new RemindDao(main).listNotUploaded().isEmpty());
        assertFalse(EventFlow.serverRows("u-card").contains("stand-up"));
    }
}
