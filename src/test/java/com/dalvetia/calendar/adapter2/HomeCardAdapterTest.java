/*
 * Robolectric tests check the day cards on the main screen. setUp stores one unfinished note and
 * one reminder set ten hours after today. Each test then starts the main activity and reads the
 * HomeCardAdapter behind the day list whose date matches the header. Helpers find that list, list
 * its card type ids, and bind and lay out one card so that its inner list has rows. The first test
 * covers today's cards: opening, completing and deleting items, the almanac round trip and the
 * to-top button. The second jumps to New Year's Day through the almanac result. It checks that
 * day's cards and that the festival button opens an encyclopedia search in WebBrowserActivity.
 */
package com.dalvetia.calendar.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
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
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The selected day's cards on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardAdapterTest {

    /**
     * Today's time from CalendarHelper.getToday, in milliseconds. setUp's reminder and the first
     * test's range query are offset from it.
     */
    private long today;

    @Before
    public void setUp() {
        today = CalendarHelper.getToday().getTimeInMillis();
        new NoteDao(RuntimeEnvironment.getApplication()).insert(new Note2("买菜", "鸡蛋"));
        // 10 * 3600000 ms places the reminder ten hours after today. The first test finds it
        // inside the range today to today + 86400000.
        new RemindDao(RuntimeEnvironment.getApplication()).insert(new Reminder2("开会",
                new CalendarDay(today + 10 * 3600000L), 1, new Reminder(), new RepeatRule()));
    }

    /** The day list the pager shows: the one for the day in the header. */
    static ListView dayList(MainCalendarActivity main) {
        ViewGroup pager = main.findViewById(R.id.main_calendar_list_viewpager);
        String shown = ((TextView) main.findViewById(R.id.actionbar_date_solar)).getText().toString();
        // The loop has no upper bound. If no page's date matches the header, it runs past the last
        // child, getChildAt returns null and adapter(null) throws.
        for (int i = 0; ; i++) {
            ListView list = (ListView) pager.getChildAt(i);
            if (CalendarHelper.formatDate(adapter(list).getDate(), "yyyy.MM.dd").equals(shown)) {
                return list;
            }
        }
    }

    static HomeCardAdapter adapter(ListView list) {
        // The list's adapter is a HeaderViewListAdapter wrapper, so the card adapter has to be
        // unwrapped from it.
        return (HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<Integer> cards(MainCalendarActivity main) {
        HomeCardAdapter adapter = adapter(dayList(main));
        List<Integer> ids = new ArrayList<>();
        // Each item is a card type id. Indexes in the returned list match adapter positions, which
        // card() relies on.
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add((Integer) adapter.getItem(i));
        }
        return ids;
    }

    /** The card of the given type as the day list binds it, laid out. */
    static View card(MainCalendarActivity main, int type) {
        ListView list = dayList(main);
        // indexOf gives -1 for an absent type, so only ask for a card type that the shown day has.
        View card = adapter(list).getView(cards(main).indexOf(type), null, list);
        // The card is measured at exactly 320 px wide with unbounded height, then laid out at its
        // measured height, so its nested list creates the rows that getChildAt reads.
        card.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        card.layout(0, 0, 320, card.getMeasuredHeight());
        return card;
    }

    @Test
    public void todayShowsItsEventsThenTheCards_tapOpensLongPressDeletes() {
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        List<Integer> ids = cards(main);
        // Today starts with types 1, 2 and 6 and ends with 10. Type 1 holds notes and type 2
        // reminders; each inner list is found by a tag equal to its type.
        assertEquals(List.of(1, 2, 6), ids.subList(0, 3));
        assertEquals(10, (int) ids.get(ids.size() - 1));

        ListView notes = card(main, 1).findViewWithTag(1);
        assertEquals("买菜", ((TextView) notes.getChildAt(0).findViewById(R.id.item_event_list_note_title)).getText().toString());
        notes.performItemClick(notes.getChildAt(0), 0, 0);
        // The tap starts ShowEventNoteActivity for a result, passing the note as a parcelable
        // extra.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowEventNoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("买菜", ((Note2) opened.getParcelableExtra("note")).getTitle());
        // ticking the note done takes it off today's card
        notes.getChildAt(0).findViewById(R.id.item_event_list_note_checkbox).performClick();
        // Ticking the checkbox saves the note as finished, so no unfinished note is left.
        assertTrue(new NoteDao(main).getUnfinished().isEmpty());

        // a long press asks first: cancel keeps the reminder, confirm deletes it and its card
        ListView reminds = card(main, 2).findViewWithTag(2);
        reminds.getOnItemLongClickListener().onItemLongClick(reminds, reminds.getChildAt(0), 0, 0);
        // Cancel must leave the reminder in place; only the second long press, confirmed, deletes
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(cards(main).contains(2));
        reminds.getOnItemLongClickListener().onItemLongClick(reminds, reminds.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        // The query spans one day of 86400000 ms from today, which takes in setUp's reminder.
        assertTrue(new RemindDao(main).listInRange(today, today + 86400000L).isEmpty());
        assertFalse(cards(main).contains(2));
        // The note card left when the note was ticked, so after the deletion neither event card is
        // left.
        assertFalse(cards(main).contains(1));

        // from yesterday (handed back by the almanac) a swipe of the day list shows today; the to-top
        // button scrolls the day now shown
        ListView list = dayList(main);
        // The ListView counts its header, so the lunar card's adapter index plus one is its row;
        // the id passed is its card type, 6.
        int lunar = cards(main).indexOf(6) + 1;
        list.performItemClick(list.getChildAt(lunar), lunar, 6);
        // Request code 7 with a calendate extra of yesterday makes the screen show yesterday.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 7,
                new Intent().putExtra("calendate", new CalendarDay(today - 86400000L)));
        ViewPager days = main.findViewById(R.id.main_calendar_list_viewpager);
        // A smooth swipe one page forward moves from yesterday to today; frames runs after each
        // animated step.
        days.setCurrentItem(days.getCurrentItem() + 1, true);
        MainCalendarActivityTest.frames(main);
        ListView shown = dayList(main);
        // Scrolling the shown day's list to its last row first means the to-top click must change
        // something for the assertion to pass.
        shown.setSelection(shown.getCount() - 1);
        MainCalendarActivityTest.frames(main);
        main.findViewById(R.id.main_calendar_to_top).performClick();
        MainCalendarActivityTest.frames(main);
        assertEquals(0, shown.getFirstVisiblePosition());
    }

    @Test
    public void anotherDayShowsItsOwnEventsAndTheLunarCard_whoseFestivalSearchesTheEncyclopedia() {
        // 9 * 3600000 ms places this reminder nine hours after newYear's time.
        Calendar newYear = CalendarHelper.createCalendar(2027, 0, 1);
        new RemindDao(RuntimeEnvironment.getApplication()).insert(new Reminder2("新年",
                new CalendarDay(newYear.getTimeInMillis() + 9 * 3600000L), 1, new Reminder(), new RepeatRule()));
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        // the almanac hands back New Year's Day
        ListView list = dayList(main);
        int lunar = cards(main).indexOf(6) + 1;
        list.performItemClick(list.getChildAt(lunar), lunar, 6);
        Intent almanac = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(almanac, 7, new Intent().putExtra("calendate", new CalendarDay(newYear)));
        // On that day only the reminder card (2) and the lunar card (6) appear.
        assertEquals(List.of(2, 6), cards(main));

        Button festival = card(main, 6).findViewById(R.id.item_lunar_main_festival);
        assertEquals("元旦节", festival.getText().toString());
        festival.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // url_key is the encyclopedia address with the festival name appended, and js_key holds a
        // script that starts with javascript:.
        assertEquals("http://www.baike.com/gwiki/元旦节", page.getStringExtra("url_key"));
        assertTrue(page.getStringExtra("js_key").startsWith("javascript:"));
    }
}
