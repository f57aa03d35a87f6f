/*
 * Checks the almanac screen that the main screen's lunar card opens. Each shown day is compared
 * with a CalendarDay built from the same Calendar, after a swipe, a date picked on the wheel
 * dialog, a jump to today and a swipe back. The result the screen leaves on back is passed to the
 * main screen through receiveResult, and the main action bar must then show that day.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;
import java.util.Calendar;
import kankan.wheel.widget.WheelView;
import library.widget.ZPSlideViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The almanac page opened from the lunar card, and the day it hands back. */
@RunWith(RobolectricTestRunner.class)
public class LunarDetailActivityTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page the pager shows. */
    private static View page(LunarDetailActivity detail) {
        // The pager can hold several pages as children; only the one whose left edge equals the
        // scroll offset is on screen.
        ViewGroup pager = detail.findViewById(R.id.lunar_detail_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void checkPage(LunarDetailActivity detail, Calendar day) {
        CalendarDay date = new CalendarDay(day);
        // The solar date lives in the action bar, outside the pager, so it is read from the decor
        // view; the other fields come from the visible page.
        assertEquals(CalendarHelper.formatDate(day, "yyyy.MM.dd"), text(detail.getWindow().getDecorView(), R.id.actionbar_date_solar));
        assertEquals(date.getLunarDayName(), text(page(detail), R.id.lunar_detail_date));
        assertEquals(date.getPengzu()[0], text(page(detail), R.id.lunar_detail_pengzu0));
        assertEquals(date.getYi().length, ((ListView) page(detail).findViewById(R.id.lunar_detail_should_list)).getCount());
    }

    @Test
    public void theLunarCardOpensTheAlmanac_swipePickTodayAndBackMoveTheMainScreen() {
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        ListView list = main.findViewById(R.id.main_calendar_list_viewpager).findViewWithTag("list");
        int lunar = 1;
        // Walks adapter positions from 1 until the item id is 6. getChildAt then needs the
        // position minus the first visible one, because children are indexed from the first shown
        // row.
        while (list.getItemIdAtPosition(lunar) != 6) {
            lunar++;
        }
        View card = list.getChildAt(lunar - list.getFirstVisiblePosition());
        // x 30 and 10 px below the card's top land on the card body.
        MainCalendarActivityTest.tap(list, 30f, card.getTop() + 10f); // a tap on the card, beside its festival button
        MainCalendarActivityTest.frames(main);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // The request code equals the card id searched for above.
        assertEquals(6, open.requestCode);
        LunarDetailActivity detail = Robolectric.buildActivity(LunarDetailActivity.class, open.intent).setup().get();
        MainCalendarActivityTest.frames(detail);
        Calendar today = CalendarHelper.getToday();
        checkPage(detail, today);

        ZPSlideViewPager pager = detail.findViewById(R.id.lunar_detail_viewpager);
        // One page forward with a smooth scroll; frames lets the scroll settle before the page is
        // read.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        MainCalendarActivityTest.frames(detail);
        checkPage(detail, CalendarHelper.addDays(today, 1));

        // the title opens the date picker: its month wheel turns one on (December turns to January
        // of the same year), then confirm
        detail.getZPActionBar().findViewById(R.id.actionbar_customview).performClick();
        WheelView months = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_select_month);
        // Falls back to 40 dp when the wheel's first child has not been measured yet.
        int row = Math.max(months.getChildAt(0).getHeight(), (int) (40 * detail.getResources().getDisplayMetrics().density));
        long t = SystemClock.uptimeMillis();
        months.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger rises row + 1 pixels, a row plus one pixel, so the wheel advances one month.
        months.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 99 - row, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 99 - row, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        MainCalendarActivityTest.frames(detail);
        Calendar tomorrow = CalendarHelper.addDays(today, 1);
        // The expected date keeps the year, moves the month index on by one with 11 wrapping to 0,
        // and clamps the day to that month's length. A tomorrow on the 31st before a 30-day month
        // gives the 30th.
        Calendar picked = CalendarHelper.createCalendar(tomorrow.get(Calendar.YEAR), (tomorrow.get(Calendar.MONTH) + 1) % 12, 1);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(tomorrow.get(Calendar.DAY_OF_MONTH), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        checkPage(detail, picked);

        detail.getZPActionBar().findViewById(R.id.actionbar_today).performClick();
        MainCalendarActivityTest.frames(detail);
        checkPage(detail, today);
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        MainCalendarActivityTest.frames(detail);
        Calendar yesterday = CalendarHelper.addDays(today, -1);
        checkPage(detail, yesterday);

        // back hands the day to the main screen, which moves there
        detail.onBackPressed();
        // Hands the result code and data the detail set on back to the main screen, as a reply to
        // the original request intent.
        shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The detail ends with result code 7 when it returns a day.
        assertEquals(7, shadowOf(detail).getResultCode());
        assertEquals(CalendarHelper.formatDate(yesterday, "yyyy.MM.dd"), text(main.getWindow().getDecorView(), R.id.actionbar_date_solar));
    }
}
