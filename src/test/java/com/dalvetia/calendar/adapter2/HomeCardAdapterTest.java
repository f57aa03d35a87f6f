package com.dalvetia.calendar.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A3: the selected day's cards on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardAdapterTest {

    private long today;

    @Before
    public void setUp() {
        today = CalendarHelper.getToday().getTimeInMillis();
        new NoteDao(RuntimeEnvironment.getApplication()).insert(new Note2("买菜", "鸡蛋"));
        new RemindDao(RuntimeEnvironment.getApplication()).insert(new Reminder2("开会",
                new CalendarDay(today + 10 * 3600000L), 1, new Reminder(), new RepeatRule()));
    }

    static HomeCardAdapter adapter(MainCalendarActivity main) {
        ListView list = main.findViewById(R.id.main_calendar_list_viewpager).findViewWithTag("list");
        return (HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<Integer> cards(MainCalendarActivity main) {
        HomeCardAdapter adapter = adapter(main);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add((Integer) adapter.getItem(i));
        }
        return ids;
    }

    /** The card of the given type as the day list binds it, laid out. */
    static View card(MainCalendarActivity main, int type) {
        ListView list = main.findViewById(R.id.main_calendar_list_viewpager).findViewWithTag("list");
        View card = adapter(main).getView(cards(main).indexOf(type), null, list);
        card.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        card.layout(0, 0, 320, card.getMeasuredHeight());
        return card;
    }

    @Test
    public void todayShowsItsEventsThenTheCards_tapOpensLongPressDeletes() {
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        List<Integer> ids = cards(main);
        assertEquals(List.of(1, 2, 6), ids.subList(0, 3));
        assertEquals(10, (int) ids.get(ids.size() - 1));

        ListView notes = card(main, 1).findViewWithTag(1);
        assertEquals("买菜", ((TextView) notes.getChildAt(0).findViewById(R.id.item_event_list_note_title)).getText().toString());
        notes.performItemClick(notes.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowEventNoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("买菜", ((Note2) opened.getParcelableExtra("note")).getTitle());

        // a long press asks first: cancel keeps the reminder, confirm deletes it and its card
        ListView reminds = card(main, 2).findViewWithTag(2);
        reminds.getOnItemLongClickListener().onItemLongClick(reminds, reminds.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(cards(main).contains(2));
        reminds.getOnItemLongClickListener().onItemLongClick(reminds, reminds.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(new RemindDao(main).listInRange(today, today + 86400000L).isEmpty());
        assertFalse(cards(main).contains(2));
    }
}
