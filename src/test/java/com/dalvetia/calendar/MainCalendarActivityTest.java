package com.dalvetia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.CalendarView;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;
import com.srewrl.cdfgdr.R;
import java.time.Duration;
import java.util.Calendar;
import kankan.wheel.widget.WheelView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A2: browsing the main calendar. */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarActivityTest {

    private MainCalendarActivity main;

    /** The main screen as LaunchHandler opens it, past its first-run guide, laid out. */
    public static MainCalendarActivity startMain() {
        AppTest.server();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("highlight_first", false).commit();
        MainCalendarActivity main = Robolectric.buildActivity(MainCalendarActivity.class,
                new Intent(app, MainCalendarActivity.class)).setup().get();
        StartScreen.remeasure(main.getWindow().getDecorView());
        frames(main);
        return main;
    }

    /** Lets the main thread lay out and animate for a moment, then draws the screen as a frame would. */
    public static void frames(android.app.Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Before
    public void setUp() {
        main = startMain();
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.actionbar_date_solar)).getText().toString();
    }

    @Test
    public void browseByDayTapTodayDatePickerSwipeAndBackTwice() {
        Calendar today = CalendarHelper.getToday();
        assertEquals(CalendarHelper.formatDate(today, "yyyy.MM.dd"), header());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.actionbar_today).getVisibility());

        // a tap on another day of the month grid selects it in every pager and the header
        CalendarView month = main.monthViews[main.monthPageIndex % 3];
        int day = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        Calendar first = CalendarHelper.createCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        int cell = day - 1 + first.get(Calendar.DAY_OF_WEEK) - 1;
        float cellWidth = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        float cellHeight = month.getMeasuredHeight2() / (float) ((first.get(Calendar.DAY_OF_WEEK) - 1
                + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        tap(month, cellWidth * (cell % 7) + cellWidth / 2, cellHeight * (cell / 7) + cellHeight / 2);
        frames(main);
        Calendar picked = CalendarHelper.createCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day);
        assertTrue(CalendarHelper.isSameDay(picked, main.selectedDate.getCalendar()));
        assertEquals(CalendarHelper.formatDate(picked, "yyyy.MM.dd"), header());
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_today).getVisibility());
        assertTrue(CalendarHelper.isSameDay(picked, main.weekViews[main.weekPageIndex % 3].getSelectDate()));
        assertTrue(CalendarHelper.isSameDay(picked,
                ((com.dalvetia.calendar.adapter2.HomeCardAdapter) ((android.widget.HeaderViewListAdapter)
                        main.currentListView.getAdapter()).getWrappedAdapter()).getDate()));

        main.findViewById(R.id.actionbar_today).performClick();
        assertEquals(CalendarHelper.formatDate(today, "yyyy.MM.dd"), header());

        // the title opens the date picker; one year down on its year wheel, then confirm
        main.findViewById(R.id.actionbar_customview).performClick();
        DateSelectDialog dialog = (DateSelectDialog) ShadowDialog.getLatestDialog();
        WheelView years = dialog.findViewById(R.id.dialog_date_select_year);
        int row = Math.max(years.getChildAt(0).getHeight(), (int) (40 * main.getResources().getDisplayMetrics().density));
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 - row - 1, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100 - row - 1, 0));
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        frames(main);
        Calendar nextYear = (Calendar) today.clone();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(CalendarHelper.formatDate(nextYear, "yyyy.MM.dd"), header());
        assertFalse(dialog.isShowing());

        // a swipe to the next month page selects that month in the week pager and header
        main.findViewById(R.id.actionbar_today).performClick();
        com.dalvetia.calendar.widget.ZPCalendarViewPager pager = main.findViewById(R.id.main_calendar_month_viewpager);
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        frames(main);
        Calendar nextMonth = CalendarHelper.getMonthStart(today, 1);
        assertEquals(CalendarHelper.formatDate(nextMonth, "yyyy.MM"), header().substring(0, 7));
        assertTrue(CalendarHelper.isSameDay(main.selectedDate.getCalendar(),
                ((com.dalvetia.calendar.adapter2.HomeCardAdapter) ((android.widget.HeaderViewListAdapter)
                        main.currentListView.getAdapter()).getWrappedAdapter()).getDate()));

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        frames(main);
    }

    @Test
    public void draggingTheDayListFoldsTheMonthIntoTheWeekRowAndBack() {
        View week = main.findViewById(R.id.main_calendar_week_viewpager);
        CalendarView month = main.monthViews[main.monthPageIndex % 3];
        assertEquals(View.GONE, week.getVisibility());
        // a short pull up springs back; a long one folds the month away and shows the week row
        drag(main.currentListView, 300, 280);
        assertEquals(0, month.getPaddingTop());
        drag(main.currentListView, 300, 100);
        assertEquals(-month.getMeasuredHeight2() / 6 * 5, month.getPaddingTop());
        assertEquals(View.VISIBLE, week.getVisibility());
        assertTrue(main.isReady());
        drag(main.currentListView, 100, 350);
        assertEquals(0, month.getPaddingTop());
        assertEquals(View.GONE, week.getVisibility());
    }
}
