/*
 * Drives the main calendar screen under Robolectric with touches, clicks and activity results,
 * then checks the header date, the three pagers, the drawer, the first-run guides and the toasts.
 * startMain and launch build a laid-out screen. frames lets the main looper run and draws the
 * window so layout and animations settle. tap and drag feed raw motion events to a view. setUp
 * gives every test a fresh screen, and tearDown clears the cached month grid so a week-start
 * change in one test does not reach the next. Several tests also talk to the local calendar server
 * through AppTest and the calendar.server system property.
 */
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
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import com.dalvetia.calendar.activity.AboutDalvetiaActivity;
import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.activity.LoginActivity;
import com.dalvetia.calendar.activity.PersonalActivity;
import com.dalvetia.calendar.activity.SettingActivity;
import com.dalvetia.calendar.activity.ToolActivity;
import com.dalvetia.calendar.activity.VoiceRemindActivity;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model.MonthGrid;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import zwp.library.guide.overlay.HoleOverlayView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing the main calendar. */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarActivityTest {

    /**
     * The screen each test works on, built anew by setUp before every test.
     */
    private MainCalendarActivity main;

    /** The main screen as LaunchHandler opens it, past its first-run guide, laid out. */
    public static MainCalendarActivity startMain() {
        // The server is started before the activity is created, so anything the screen requests as
        // it starts has something to answer.
        AppTest.server();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With highlight_first false no first-run guide overlay is added, so taps reach the
        // calendar. commit writes the value before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("highlight_first", false).commit();
        MainCalendarActivity main = Robolectric.buildActivity(MainCalendarActivity.class,
                new Intent(app, MainCalendarActivity.class)).setup().get();
        // Forces a second measure of the whole tree, as a device does when window insets arrive,
        // so the pagers fill in their pages before frames runs.
        StartScreen.remeasure(main.getWindow().getDecorView());
        frames(main);
        return main;
    }

    /** The program's start: the launcher opens LaunchActivity, whose timer opens the main screen. */
    public static MainCalendarActivity launch() {
        AppTest.server();
        android.app.Activity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Blocks until LaunchActivity's timer has started the next screen. peek leaves the intent
        // queued for getNextStartedActivity below.
        AppTest.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        PreferenceManager.getDefaultSharedPreferences(launch).edit().putBoolean("highlight_first", false).commit();
        // The main screen is built from the exact intent LaunchActivity started, so any extras it
        // set reach the activity.
        MainCalendarActivity main = Robolectric.buildActivity(MainCalendarActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        StartScreen.remeasure(main.getWindow().getDecorView());
        frames(main);
        return main;
    }

    /** Lets the main thread lay out and animate for a moment, then draws the screen as a frame would. */
    public static void frames(android.app.Activity activity) {
        // Each of the three rounds advances the main looper's clock by 200 ms, running posted work
        // and animations. It then draws the decor view into a fresh bitmap the size of the window,
        // so draw-time code runs as on a real frame.
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point. x and y are in the view's own
     * coordinates, since the events go to the view directly.
     */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Before
    public void setUp() {
        main = startMain();
    }

    /**
     * The solar date shown in the action bar, in the yyyy.MM.dd form the tests compare against.
     */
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
        // Picks the 10th, or the 11th when today is the 10th, so the tapped day always differs
        // from the current selection.
        int day = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        Calendar first = CalendarHelper.createCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        // Grid index of that day. The first of the month sits in column DAY_OF_WEEK - 1, with
        // Sunday first. For the 10th of a month starting on a Wednesday (DAY_OF_WEEK 4), the cell
        // is 9 + 3 = 12: row 1, column 5.
        int cell = day - 1 + first.get(Calendar.DAY_OF_WEEK) - 1;
        float cellWidth = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        // Rows the month needs: leading blanks plus days, rounded up to whole weeks. A 31-day
        // month starting on Wednesday gives (3 + 31 + 6) / 7 = 5.
        float cellHeight = month.getMeasuredHeight2() / (float) ((first.get(Calendar.DAY_OF_WEEK) - 1
                + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        // Taps the centre of the cell computed above.
        tap(month, cellWidth * (cell % 7) + cellWidth / 2, cellHeight * (cell / 7) + cellHeight / 2);
        frames(main);
        Calendar picked = CalendarHelper.createCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day);
        assertTrue(CalendarHelper.isSameDay(picked, main.selectedDate.getCalendar()));
        assertEquals(CalendarHelper.formatDate(picked, "yyyy.MM.dd"), header());
        // Once a day other than today is selected, the today button becomes visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_today).getVisibility());
        // The week pager's current page and the day list's adapter must both follow the tap.
        assertTrue(CalendarHelper.isSameDay(picked, main.weekViews[main.weekPageIndex % 3].getSelectDate()));
        assertTrue(CalendarHelper.isSameDay(picked,
                ((com.dalvetia.calendar.adapter2.HomeCardAdapter) ((android.widget.HeaderViewListAdapter)
                        main.currentListView.getAdapter()).getWrappedAdapter()).getDate()));
        // a tap just inside a cell's right edge selects that cell's day, not the next one
        int edge = cell % 7 == 6 ? cell - 1 : cell;
        // A cell in the last column is swapped for its left neighbour. The tap lands one pixel
        // left of the chosen column's right border, inside that cell.
        tap(month, month.getPaddingLeft() + cellWidth * (edge % 7 + 1) - 1, cellHeight * (edge / 7) + cellHeight / 2);
        frames(main);
        // The expected day moves with the cell. Day 10 at cell 12 stays 10, while day 10 at cell
        // 13 is tested through cell 12 and expects 9.
        assertEquals(day - cell + edge, main.selectedDate.getCalendar().get(Calendar.DAY_OF_MONTH));

        // The today button returns both the selection and the header to today.
        main.findViewById(R.id.actionbar_today).performClick();
        assertEquals(CalendarHelper.formatDate(today, "yyyy.MM.dd"), header());

        // the title opens the date picker; one year down on its year wheel, then confirm
        main.findViewById(R.id.actionbar_customview).performClick();
        // Clicking the title shows a DateSelectDialog, taken from the shadow's latest dialog.
        DateSelectDialog dialog = (DateSelectDialog) ShadowDialog.getLatestDialog();
        WheelView years = dialog.findViewById(R.id.dialog_date_select_year);
        // Row height of the year wheel, at least 40 dp in case the first child has no laid-out
        // height yet.
        int row = Math.max(years.getChildAt(0).getHeight(), (int) (40 * main.getResources().getDisplayMetrics().density));
        long t = SystemClock.uptimeMillis();
        // Dragging up by one row plus a pixel scrolls the wheel one item forward, to the next
        // year.
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 - row - 1, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100 - row - 1, 0));
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        frames(main);
        Calendar nextYear = (Calendar) today.clone();
        nextYear.add(Calendar.YEAR, 1);
        // Confirming moves the selection to the same day one year later and dismisses the dialog.
        assertEquals(CalendarHelper.formatDate(nextYear, "yyyy.MM.dd"), header());
        assertFalse(dialog.isShowing());

        // a swipe to the next month page selects that month in the week pager and header
        main.findViewById(R.id.actionbar_today).performClick();
        // The today click just before resets the selection, so the swipe starts from the current
        // month rather than next year.
        com.dalvetia.calendar.widget.ZPCalendarViewPager pager = main.findViewById(R.id.main_calendar_month_viewpager);
        // A smooth scroll to the next page; frames lets it finish.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        frames(main);
        Calendar nextMonth = CalendarHelper.getMonthStart(today, 1);
        // Only the yyyy.MM part is compared, since the day selected in the new month is not pinned
        // here.
        assertEquals(CalendarHelper.formatDate(nextMonth, "yyyy.MM"), header().substring(0, 7));
        // The day list's adapter must follow the day the swipe selected.
        assertTrue(CalendarHelper.isSameDay(main.selectedDate.getCalendar(),
                ((com.dalvetia.calendar.adapter2.HomeCardAdapter) ((android.widget.HeaderViewListAdapter)
                        main.currentListView.getAdapter()).getWrappedAdapter()).getDate()));

        // The first back press only shows the exit hint; a second one finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Four evenly spaced moves, 20 ms apart, then an up at 100 ms, all at x 50. frames then lets
     * any spring-back or fold animation finish.
     */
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
        // A 200 px pull folds it. The top padding becomes minus five sixths of the grid height,
        // using integer division (600 gives 600 / 6 * 5 = 500), and the week pager appears.
        assertEquals(-month.getMeasuredHeight2() / 6 * 5, month.getPaddingTop());
        assertEquals(View.VISIBLE, week.getVisibility());
        assertTrue(main.isReady());
        // Pulling down 250 px unfolds the month again and hides the week pager.
        drag(main.currentListView, 100, 350);
        assertEquals(0, month.getPaddingTop());
        assertEquals(View.GONE, week.getVisibility());
    }

    /**
     * Reads a server path as UTF-8 text, using whatever address calendar.server holds at the time
     * of the call.
     */
    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("calendar.server") + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pullingTheDayListSyncsWhenLoggedInAndReloadsJestsAndNews() throws Exception {
        View pull = main.findViewById(R.id.main_calendar_pull_refresh_layout);
        MyApplication app = MyApplication.getInstance();
        // Clearing the jests lets the wait below see that the pull reloaded them.
        app.setJests(null);
        // Drags the pull-refresh layout down from near its top.
        drag(pull, 5, 400);
        // Logged out, the pull cannot sync and says so in a toast, but it still reloads the jests.
        assertEquals(main.getString(R.string.login_can_cloud), ShadowToast.getTextOfLatestToast());
        AppTest.waitFor(() -> app.getJests() != null);

        // Logging in as user a4 and saving a local note gives the next pull something to upload.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("user_id", "a4").commit();
        app.refreshLoginState();
        new NoteDao(main).insert(new Note2("同步", "内容"));
        drag(pull, 5, 400);
        AppTest.waitFor(() -> main.getString(R.string.event_success).equals(ShadowToast.getTextOfLatestToast()));
        // The note's title must appear in the server's event list for that user.
        assertTrue(get("/api/event?action=get&user_id=a4").contains("同步"));

        // a failed sync is told in the same toast
        String server = System.getProperty("calendar.server");
        // Points the app at a local port where the test expects no server, so the sync fails.
        System.setProperty("calendar.server", "http://127.0.0.1:9");
        try {
            drag(pull, 5, 400);
            AppTest.waitFor(() -> main.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later tests reach the server again even if the wait fails.
            System.setProperty("calendar.server", server);
        }
    }

    @Test
    public void theDrawerOpensItsEightEntriesAndTheAvatarAsksForALogin() {
        // The action bar's back button opens the left drawer.
        main.findViewById(R.id.actionbar_backimagebutton).performClick();
        frames(main);
        DrawerLayout drawer = main.findViewById(R.id.main_calendar_drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(main.getString(R.string.no_login),
                ((TextView) main.findViewById(R.id.main_calendar_left_personal_title)).getText().toString());
        ListView list = main.findViewById(R.id.main_calendar_drawer_list);
        // Eight drawer entries, each mapped below to the screen it starts; entries 2 and 3 open
        // the same list screen.
        assertEquals(8, list.getAdapter().getCount());
        Class<?>[] screens = {EventManagerActivity.class, EventTabListActivity.class, EventSingleListActivity.class,
                EventSingleListActivity.class, LoginActivity.class, ToolActivity.class, AboutDalvetiaActivity.class,
                SettingActivity.class};
        for (int i = 0; i < 8; i++) {
            // Each click must start one screen, because getNextStartedActivity takes it off the
            // queue before the next click.
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // collections want a login first
        assertEquals(main.getString(R.string.cannot_collection), ShadowToast.getTextOfLatestToast());
        // While logged out, the avatar starts the login screen for a result with request code 4.
        main.findViewById(R.id.main_calendar_left_personal_avatar).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(4, login.requestCode);
        // With the drawer open, back closes it instead of finishing the screen.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());

        // logged in, a long account name shows shortened and the avatar opens the personal screen
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("user_id", "5")
                .putString("username", "abcdefghijk").commit();
        // A new screen is built afterwards, so its drawer header is filled in from the refreshed
        // login state.
        MyApplication.getInstance().refreshLoginState();
        MainCalendarActivity again = startMain();
        // The 11-character name keeps its first seven characters, followed by three asterisks.
        assertEquals("abcdefg***", ((TextView) again.findViewById(R.id.main_calendar_left_personal_title)).getText().toString());
        again.findViewById(R.id.main_calendar_left_personal_avatar).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewVersionBadgesTheAboutEntryAndKeepsTools() {
        // Passes false to the application's mode-change notification. After that, the about entry
        // carries a badge and the tools entry keeps its title without one.
        MyApplication.getInstance().notifyModeChanged(false);
        frames(main);
        ListView list = main.findViewById(R.id.main_calendar_drawer_list);
        // Views are taken straight from the adapter by position, 5 for tools and 6 for about,
        // rather than from laid-out children.
        View tools = list.getAdapter().getView(5, null, list);
        View about = list.getAdapter().getView(6, null, list);
        assertEquals(main.getString(R.string.tool),
                ((TextView) tools.findViewById(R.id.item_main_drawer_list_title)).getText().toString());
        assertEquals(main.getString(R.string.about_dalvetia),
                ((TextView) about.findViewById(R.id.item_main_drawer_list_title)).getText().toString());
        // A badge shows as a background drawable: none on tools, one on about.
        assertTrue(tools.findViewById(R.id.item_main_drawer_list_badge).getBackground() == null);
        assertTrue(about.findViewById(R.id.item_main_drawer_list_badge).getBackground() != null);
    }

    /** The guide's overlay over the content, if one shows. */
    private static HoleOverlayView guide(android.app.Activity activity) {
        // Only the topmost child of the content frame is checked, since that is where an overlay
        // drawn above the screen sits.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof HoleOverlayView ? (HoleOverlayView) top : null;
    }

    /**
     * The guide's text is its first child. Callers must first make sure a guide shows, because
     * this fails when guide returns null.
     */
    private static String guideText(android.app.Activity activity) {
        return ((TextView) guide(activity).getChildAt(0)).getText().toString();
    }

    @Test
    public void theFirstStartGuidesToAddThenToTheDrawer_theFirstVoiceReminderToALongPress() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Removing highlight_first makes the next screen act as a first start.
        prefs.edit().remove("highlight_first").commit();
        MainCalendarActivity first = Robolectric.buildActivity(MainCalendarActivity.class,
                new Intent(main, MainCalendarActivity.class)).setup().get();
        frames(first);
        assertEquals(first.getString(R.string.highlight_add), guideText(first));
        // Showing the guide stores highlight_first as false, so it does not appear again.
        assertFalse(prefs.getBoolean("highlight_first", true));
        // Each click on the overlay moves to the next step; after the drawer step, no overlay is
        // left.
        guide(first).performClick();
        assertEquals(first.getString(R.string.highlight_drawer), guideText(first));
        guide(first).performClick();
        assertEquals(null, guide(first));

        // the add screen's voice path sets highlight_voice to 1; the next result 2 shows the voice guide once
        first.findViewById(R.id.actionbar_rightimagebutton).performLongClick();
        // A long press on the add button starts the voice reminder screen for a result.
        Intent voice = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(VoiceRemindActivity.class.getName(), voice.getComponent().getClassName());
        // Result code 2 without highlight_voice set to 1 shows no guide.
        shadowOf(first).receiveResult(voice, 2, new Intent());
        frames(first);
        assertEquals(null, guide(first));
        // With highlight_voice at 1, the same result shows the voice guide and moves the value to
        // 2.
        prefs.edit().putInt("highlight_voice", 1).commit();
        first.findViewById(R.id.actionbar_rightimagebutton).performLongClick();
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, 2, new Intent());
        frames(first);
        assertEquals(first.getString(R.string.highlight_voice), guideText(first));
        assertEquals(2, prefs.getInt("highlight_voice", 0));
    }

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void tearDown() {
        // the month grid is cached across tests; a week start changed here must not reach the next
        MonthGrid.reset();
    }

    @Test
    public void thePagersReachTheCalendarsEnds_andWeeksFollowTheWeekStartSetting() {
        // The month, week and day-list pagers, all expected to move together.
        int[] ids = {R.id.main_calendar_month_viewpager, R.id.main_calendar_week_viewpager, R.id.main_calendar_list_viewpager};
        // a day handed back by the almanac (request 6, result 7) moves every pager
        main.onActivityResult(6, 7, new Intent().putExtra("calendate", new CalendarDay(CalendarHelper.createCalendar(1901, 0, 1))));
        // January 1st, 1901 (months are zero-based in Calendar) lands on page 0 of every pager.
        for (int id : ids) {
            assertEquals(0, ((library.widget.ZPSlideViewPager) main.findViewById(id)).getCurrentItem());
        }
        // December 31st, 2100 (month 11) lands on each adapter's last page, and the header shows
        // it.
        main.onActivityResult(6, 7, new Intent().putExtra("calendate", new CalendarDay(CalendarHelper.createCalendar(2100, 11, 31))));
        for (int id : ids) {
            library.widget.ZPSlideViewPager pager = main.findViewById(id);
            assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        }
        assertEquals("2100.12.31", header());

        // weeks starting on Monday: the selection goes back to today, the next week page starts on Monday
        MyApplication.getInstance().setSundayFirst(false);
        // Switching weeks to start on Monday resets the selection to today.
        frames(main);
        Calendar today = CalendarHelper.getToday();
        assertEquals(CalendarHelper.formatDate(today, "yyyy.MM.dd"), header());
        library.widget.ZPSlideViewPager weeks = main.findViewById(R.id.main_calendar_week_viewpager);
        // One page forward in the week pager.
        weeks.setCurrentItem(weeks.getCurrentItem() + 1, true);
        frames(main);
        // Days to the next Monday. (DAY_OF_WEEK + 5) % 7 is the number of days since Monday, so a
        // Wednesday (4) gives 7 - 2 = 5, and a Monday (2) gives 7, a full week on.
        Calendar monday = CalendarHelper.addDays(today, 7 - (today.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // The header follows the new week page to its first day.
        assertEquals(CalendarHelper.formatDate(monday, "yyyy.MM.dd"), header());
    }
}
