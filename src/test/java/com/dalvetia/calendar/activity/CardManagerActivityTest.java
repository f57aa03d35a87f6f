/*
 * Switches one home card off and moves another in the card manager opened from the day list, then
 * checks that the day list and the saved configuration follow. todayCards reads the card ids from
 * the day list's adapter behind its header wrapper. press imitates a long press and drag on the
 * DragSortListView. The test first waits for the advertisement and jest data so those cards are
 * present in the list it reads.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.adapter2.HomeCardAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.CardItem;
import com.dalvetia.calendar.reminder.CardConfigs;
import com.mobeta.android.dslv.DragSortListView;
import com.srewrl.cdfgdr.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The card manager opened from the day list's last card. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerActivityTest {

    /**
     * The list is found by its "list" tag inside the pager. Its adapter is wrapped for headers, so
     * the card ids are read from the wrapped HomeCardAdapter, one id per item.
     */
    private static List<Integer> todayCards(MainCalendarActivity main) {
        ListView list = main.findViewById(R.id.main_calendar_list_viewpager).findViewWithTag("list");
        HomeCardAdapter adapter = (HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add((Integer) adapter.getItem(i));
        }
        return ids;
    }

    /**
     * Holds the finger down for hold ms of main-looper time before moving. A 700 ms hold is longer
     * than Android's default long-press timeout, so a drag can start. The touch x is a quarter of
     * the row width, and y is 5 px below the top of each row.
     */
    private static void press(View list, View from, View to, long hold) {
        long t = SystemClock.uptimeMillis();
        float x = from.getWidth() / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from.getTop() + 5, 0));
        // Idling the main looper lets delayed callbacks, such as the long-press check, run during
        // the hold.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_MOVE, x, to.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 10, MotionEvent.ACTION_UP, x, to.getTop() + 5, 0));
    }

    @Test
    public void switchOffAndDragCards_confirmReloadsTheDayList() {
        MainCalendarActivity main = MainCalendarActivityTest.launch();
        MyApplication app = MyApplication.getInstance();
        AppTest.waitFor(() -> app.getAdvertisements() != null && app.getJests() != null);
        List<Integer> before = todayCards(main);
        // Card 9 must be present at first, so its absence later proves the switch-off reached the
        // day list.
        assertTrue(before.contains(9));

        ListView list = main.findViewById(R.id.main_calendar_list_viewpager).findViewWithTag("list");
        // The row built at card 10's index plus one in the header-wrapped adapter holds the manage
        // button.
        View manage = list.getAdapter().getView(before.indexOf(10) + 1, null, list);
        manage.findViewById(R.id.item_card_main_btn).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The manager is started for result under request code 10, and its result comes back under
        // that code.
        assertEquals(10, open.requestCode);
        CardManagerActivity manager = Robolectric.buildActivity(CardManagerActivity.class, open.intent).setup().get();
        MainCalendarActivityTest.frames(manager);
        DragSortListView cards = manager.findViewById(R.id.card_manager_draglist);
        // Switched-off cards appear as list headers: none at first, and two after one toggle.
        assertEquals(0, cards.getHeaderViewsCount());
        View confirm = manager.getZPActionBar().getRightButton();
        // Confirm stays disabled until the order or a switch actually changes.
        assertFalse(confirm.isEnabled());

        // a card dropped where it was changes nothing
        press(cards, cards.getChildAt(2), cards.getChildAt(2), 700);
        assertFalse(confirm.isEnabled());

        // the jest card (4th) switched off goes up among the switched-off ones
        cards.getChildAt(3).findViewById(R.id.item_table_toggle).performClick();
        MainCalendarActivityTest.frames(manager);
        assertEquals(2, cards.getHeaderViewsCount());
        assertTrue(confirm.isEnabled());
        // the advertisement card, held and dropped on the first switched-on row, goes first
        press(cards, cards.getChildAt(4), cards.getChildAt(2), 700);
        MainCalendarActivityTest.frames(manager);
        List<CardItem> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Items are read past the headers, so index 0 is the first switched-on card: 8 first,
            // then 6.
            shown.add((CardItem) cards.getAdapter().getItem(cards.getHeaderViewsCount() + i));
        }
        assertEquals(8, shown.get(0).getId());
        assertEquals(6, shown.get(1).getId());

        confirm.performClick();
        assertTrue(manager.isFinishing());
        // The manager's result code is handed to the main screen under the original intent, and
        // the main screen then reloads its day list.
        shadowOf(main).receiveResult(open.intent, shadowOf(manager).getResultCode(), null);
        List<Integer> after = todayCards(main);
        assertFalse(after.contains(9));
        assertTrue(after.indexOf(8) < after.indexOf(6));
        // The saved card configuration also starts with card 8, so the new order persists beyond
        // the list.
        assertEquals(8, CardConfigs.loadCards(main).get(0).getId());
    }
}
