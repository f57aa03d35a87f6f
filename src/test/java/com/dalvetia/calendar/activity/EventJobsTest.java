/*
 * Drives the calendar's event screens end to end under Robolectric, starting each one from the
 * main activity through the drawer, a card, a tab or a search, as a user would. Each test saves
 * backlogs, special days, diaries, collections or schedules, either through the editors or
 * directly with ReminderUpdater. It then checks the result in three places: the DAOs, the visible
 * list text and, where logged in, the server rows. The helpers here share one pattern: click a
 * control, take the activity it started with next, finish it, then hand control back with reply
 * before asserting. Dialogs, popups, toasts and the main looper are read through Robolectric
 * shadows, so most checks run right after a click.
 */
package com.dalvetia.calendar.activity;

import static com.dalvetia.calendar.MainCalendarActivityTest.startMain;
import static com.dalvetia.calendar.activity.EventFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.adapter3.BacklogAdapter;
import com.dalvetia.calendar.adapter3.DiaryItemAdapter;
import com.dalvetia.calendar.adapter3.EventTabListAdapter;
import com.dalvetia.calendar.adapter3.SpecialDayItemAdapter;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.ChecklistItem;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.srewrl.cdfgdr.R;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import zwp.library.app.BaseActivity;

/** The event lists, search, editors and viewers, each started from the live main screen as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Application context taken fresh in setUp; the DAOs, ReminderUpdater calls and application
     * shadows all use it.
     */
    private Context app;

    @Before
    public void setUp() {
        // Runs before every test and before the context is read, so each test starts from whatever
        // AppTest.server() prepares.
        AppTest.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() moves the activity through create, start and resume with the given intent, so its
     * views and listeners exist when this returns.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Searches only the view from getZPActionBar(), so ids must belong to the custom action bar,
     * not the content layout.
     */
    static View bar(BaseActivity a, int id) {
        return a.getZPActionBar().findViewById(id);
    }

    static void longPress(ListView list, int position) {
        // Calls the long-click listener directly, passing a null view and the position as both
        // position and id. The listener under test must therefore work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** A tap on the title of tab i. */
    static void tapTab(Activity a, int i) {
        ((android.widget.TabWidget) a.findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
        // Idling the main looper runs work the click posted, such as the pager moving to the
        // tapped page, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The drawer's "my events" (the event tab list) on tab i, tapped as the user would. */
    static EventTabListActivity tabs(MainCalendarActivity main, int i) {
        // Drawer entry 1 gives the tab list; the tab index then picks the page, and 3 is the
        // backlog page in the tests below.
        EventTabListActivity tabs = drawer(main, 1, EventTabListActivity.class);
        tapTab(tabs, i);
        return tabs;
    }

    @Test
    public void backlogIsAddedListedEditedAndDeleted() {
        // Logged in first, so the saved backlog can reach the server rows checked at the end of
        // the first section.
        login("b4");
        EventTabListActivity tabs = tabs(startMain(), 3);
        // The right image button on the backlog tab opens AddEventBacklogActivity;
        // tabListSwitchesTabsAddsSearchesAndSyncs checks that pairing for each tab.
        tabs.getZPActionBar().getRightImageButton().performClick();
        AddEventBacklogActivity a = next(tabs, AddEventBacklogActivity.class);
        // Done with no rows filled must show the enter-content hint as a toast instead of saving.
        bar(a, R.id.actionbar_edit_done).performClick();
        assertEquals(a.getString(R.string.enter_backlog_content_hint), ShadowToast.getTextOfLatestToast());
        ListView rows = a.findViewById(R.id.add_event_backlog_list);
        for (String s : new String[] {"milk", "bread"}) {
            // populateItems lays out the rows again on each pass, so the last child is always the
            // newest empty row. IME_ACTION_DONE on it commits the text; after "milk" and "bread"
            // the checklist holds 2 items.
            shadowOf(rows).populateItems();
            EditText e = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_add_backlog_list_edit);
            e.setText(s);
            e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        bar(a, R.id.actionbar_edit_done).performClick();
        reply(tabs, a);
        List<Checklist> saved = new BacklogDao(app).listAll();
        // Exactly one checklist, holding both items, proves the two rows went into a single
        // backlog and not two.
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getItems().size());
        // The list shows completed over total, so 0 of 2 ticked reads "0/2"; texts(tabs) is the
        // failure message, so a miss prints the screen text.
        assertTrue(texts(tabs), texts(tabs).contains("0/2"));
        // The upload runs off the test thread, so this polls the server rows for the logged-in
        // user instead of checking once.
        AppTest.waitFor(() -> serverRows("b4").contains("bread"));

        // edit: tick one item, rename the other in the dialog, leave and save when asked
        ListView inner = listOf(tabs.getWindow().getDecorView(), BacklogAdapter.class);
        // Position 1 in the backlog list opens the saved checklist in the editor again.
        shadowOf(inner).performItemClick(1);
        a = next(tabs, AddEventBacklogActivity.class);
        rows = a.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        // Ticking row 0 makes the completed count 1, checked below as "1/2".
        rows.getChildAt(0).findViewById(R.id.item_add_backlog_list_checkbox).performClick();
        shadowOf(rows).populateItems();
        // Tapping the text of row 1, not its edit field, opens the rename dialog read from
        // ShadowDialog.
        rows.getChildAt(1).findViewById(R.id.item_add_backlog_list_text).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_backlog_edit)).setText("rye bread");
        d.findViewById(R.id.dialog_backlog_done_btn).performClick();
        // The rename is applied through posted work, so the looper is idled before leaving the
        // editor.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Closing an edited checklist asks first; confirm() accepts, so the changes are saved
        // rather than dropped.
        bar(a, R.id.actionbar_edit_close).performClick();
        confirm();
        reply(tabs, a);
        Checklist c = (Checklist) new BacklogDao(app).listAll().get(0);
        assertEquals(1, c.getCompletedCount());
        // Both the new name and the "1/2" count must show, proving the rename and the tick were
        // saved together.
        assertTrue(texts(tabs), texts(tabs).contains("rye bread") && texts(tabs).contains("1/2"));

        // Long-pressing the same row and confirming deletes the checklist. listAllWithCompleted is
        // used so a completed list could not hide from the check.
        longPress(inner, 1);
        confirm();
        assertTrue(new BacklogDao(app).listAllWithCompleted().isEmpty());
        assertFalse(texts(tabs).contains("1/2"));
    }

    @Test
    public void specialDayIsAddedListedEditedAndDeleted() {
        // Drawer entry 2 is the special-day list; the search test opens AddEventSpecialDayActivity
        // from its results.
        EventSingleListActivity list = drawer(startMain(), 2, EventSingleListActivity.class);
        // Three tries: an empty name is rejected, "Ann" is saved with no repeat and "Bob" repeats
        // yearly, so 2 records are expected.
        for (String name : new String[] {"", "Ann", "Bob"}) {
            list.getZPActionBar().getRightImageButton().performClick();
            AddEventSpecialDayActivity a = next(list, AddEventSpecialDayActivity.class);
            ((EditText) a.findViewById(R.id.add_event_label_content)).setText(name);
            ((EditText) a.findViewById(R.id.add_event_label_content2)).setText("555");
            if (name.equals("Bob")) {
                // every year, on the repeat sheet
                a.findViewById(R.id.add_event_repeat_button).performClick();
                // The repeat choice shows as a popup window, so its content view is read from the
                // application shadow.
                View sheet = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
                // Spinner choice 1 on the repeat type, confirmed with done, must change the
                // editor's repeat title to the literal "每年重复".
                spin(sheet.findViewById(R.id.sheet_repeat_select_type), 1);
                sheet.findViewById(R.id.sheet_done_button).performClick();
                assertEquals("每年重复", ((TextView) a.findViewById(R.id.add_event_repeat_title)).getText().toString());
            }
            bar(a, R.id.actionbar_edit_done).performClick();
            if (name.isEmpty()) {
                // An empty name shows the birthday_not_null toast and leaves the editor open;
                // continue skips reply, so that editor is abandoned.
                assertEquals(a.getString(R.string.birthday_not_null), ShadowToast.getTextOfLatestToast());
                assertFalse(a.isFinishing());
                continue;
            }
            reply(list, a);
        }
        List<PhoneReminder> saved = new SpecialDayDao(app).listAll();
        assertEquals(2, saved.size());
        assertEquals("555", saved.get(0).getPhone());
        // Saving a special day must send the widget update broadcast; any broadcast with that
        // action passes.
        assertTrue(shadowOf((android.app.Application) app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE".equals(i.getAction())));
        // Ann, saved at the current minute, is past; Bob comes again next year
        assertFalse(texts(list).contains("Ann"));
        assertTrue(texts(list).contains("Bob生日"));
        // Ticking the previous box adds past entries, so Ann shows next to Bob.
        list.findViewById(R.id.item_event_list_previous_checkbox).performClick();
        assertTrue(texts(list), texts(list).contains("Ann生日") && texts(list).contains("Bob生日"));

        ListView inner = list.findViewById(R.id.item_event_list);
        // Position 1 opens Ann's record; the type asserted for "Ann" below is what confirms it.
        shadowOf(inner).performItemClick(1);
        AddEventSpecialDayActivity a = next(list, AddEventSpecialDayActivity.class);
        bar(a, R.id.actionbar_segment_edit_festival).performClick();
        // Picking the festival segment hides the phone field, and the saved record then carries
        // type 2.
        assertEquals(View.GONE, a.findViewById(R.id.add_event_special_day_phone).getVisibility());
        bar(a, R.id.actionbar_edit_done).performClick();
        reply(list, a);
        assertEquals(2, ((PhoneReminder) new SpecialDayDao(app).searchByKeyword("Ann").get(0)).getType());
        // The label is matched as "|Ann|" because the festival row shows the name between bars,
        // unlike the birthday suffix used above.
        assertTrue(texts(list).contains("|Ann|"));

        // Position 2 is Bob here. Deleting it leaves one record, and Bob's name drops from the
        // list.
        longPress(inner, 2);
        confirm();
        assertEquals(1, new SpecialDayDao(app).listAll().size());
        assertFalse(texts(list).contains("Bob"));
    }

    /** A finger drawn down the pull-to-refresh layout. */
    static void pull(View v) {
        // MotionEvent actions 0, 2 and 1 are down, move and up: the finger goes down at y 10 and
        // is dragged to y 500, a 490 pixel pull.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 2, 10, 500, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, 10, 500, 0));
    }

    @Test
    public void tabListSwitchesTabsAddsSearchesAndSyncs() {
        MainCalendarActivity main = startMain();
        // Only the tab list is opened, not a tab, so the loop below taps each one itself.
        EventTabListActivity tabs = drawer(main, 1, EventTabListActivity.class);
        android.widget.TabWidget titles = tabs.findViewById(android.R.id.tabs);
        android.support.v4.view.ViewPager pager = tabs.findViewById(R.id.event_tab_list_viewpager);
        Class<?>[] editors = {AddEventNoteActivity.class, AddEventRemindActivity.class, AddEventAlarmActivity.class,
                AddEventBacklogActivity.class};
        String[] kinds = {"note", "remind", "alarm", "backlog"};
        // Four titles give three neighbouring pairs; the right edge of each must equal the left
        // edge of the next, so no gap or overlap.
        for (int i = 1; i < 4; i++) { // the titles sit side by side
            assertEquals(titles.getChildTabViewAt(i - 1).getRight(), titles.getChildTabViewAt(i).getLeft());
        }
        // Walks the tabs from last to first so each tap is a real page change.
        // getNextStartedActivity consumes each intent, so every assert reads the one just started.
        for (int i = 3; i >= 0; i--) {
            tapTab(tabs, i);
            assertEquals(i, pager.getCurrentItem());
            tabs.getZPActionBar().getRightImageButton().performClick();
            assertEquals(editors[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
            bar(tabs, R.id.actionbar_search_layout).performClick();
            // The search screen is told which kind of event to search through the "event" extra,
            // taken from kinds in tab order.
            assertEquals(kinds[i], shadowOf(tabs).getNextStartedActivity().getStringExtra("event"));
        }
        View refresh = tabs.findViewById(R.id.event_tab_list_pull_refresh_layout);
        pull(refresh);
        // Without a login the pull does not sync and only shows login_can_cloud.
        assertEquals(tabs.getString(R.string.login_can_cloud), ShadowToast.getTextOfLatestToast());
        login("b7");
        pull(refresh);
        // After logging in, the same pull syncs in the background; the test waits for the
        // event_success toast.
        AppTest.waitFor(() -> tabs.getString(R.string.event_success).equals(ShadowToast.getTextOfLatestToast()));
        tabs.finish();
        // Finishing the tab list sets result code 8, which the main screen receives through reply.
        assertEquals(8, shadowOf(tabs).getResultCode());
        reply(main, tabs);
    }

    static CalendarDay now() {
        return new CalendarDay(java.util.Calendar.getInstance());
    }

    void saveOneOfEach() {
        // Saves a two-item backlog, a special day, a diary and a collection directly, so each
        // search, card and list test has one of each without going through an editor.
        ReminderUpdater.addBacklog(app, new Checklist(new java.util.ArrayList<>(java.util.Arrays.asList(
                new ChecklistItem("milk", false, false, 0), new ChecklistItem("eggs", false, false, 1)))));
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(3, "wedding", "", now(), 1, new Reminder(), new RepeatRule()));
        ReminderUpdater.addDiary(app, new Note(null, "sunny walk", now(), 1, "Beijing", 2));
        // The collection's title, "Storm ahead", is what the collection search finds.
        ReminderUpdater.addCollection(app, new Collection2(null, "Storm ahead", "http://news.example/1", null, "weather", new java.util.Date()));
    }

    /** Types a keyword into the search screen's bar; results show live. */
    static ListView search(EventSearchActivity s, String keyword) {
        ((EditText) bar(s, R.id.actionbar_search_edittext)).setText(keyword);
        return s.findViewById(R.id.event_search_list);
    }

    @Test
    public void searchFindsEachTypeAndPassesTheEditBack() {
        saveOneOfEach();
        MainCalendarActivity main = startMain();
        EventTabListActivity tabs = tabs(main, 3);
        bar(tabs, R.id.actionbar_search_layout).performClick();
        EventSearchActivity s = next(tabs, EventSearchActivity.class);
        assertEquals(s.getString(R.string.search_backlog), ((TextView) s.findViewById(R.id.event_search_title)).getText());
        // A keyword that matches nothing leaves an empty list.
        assertEquals(0, search(s, "zzz").getCount());
        // An empty keyword hides the result list and shows event_search_layout in its place.
        assertEquals(View.GONE, search(s, "").getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.event_search_layout).getVisibility());
        ListView results = search(s, "egg");
        // "egg" matches the "eggs" item, so a keyword hits checklist item text and the one backlog
        // appears once.
        assertEquals(1, results.getCount());
        shadowOf(results).performItemClick(0);
        AddEventBacklogActivity a = next(s, AddEventBacklogActivity.class);
        ListView rows = a.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.item_add_backlog_list_checkbox).performClick();
        bar(a, R.id.actionbar_edit_done).performClick();
        reply(s, a);
        // The search screen finishes with result 4 after the edit returns, and passing that to the
        // tab list makes it reload, showing "1/2".
        assertEquals(4, shadowOf(s).getResultCode());
        reply(tabs, s);
        assertTrue(texts(tabs), texts(tabs).contains("1/2"));

        // the search bars of the drawer's special days, diaries and (logged in) collections
        login("b8");
        String[] words = {"wedd", "sunny", "Storm"};
        Class<?>[] opens = {AddEventSpecialDayActivity.class, ShowEventDiaryActivity.class, WebBrowserActivity.class};
        // Drawer entries 2, 3 and 4 pair with words and opens by index. Special days open the
        // editor, diaries the viewer and collections the browser.
        for (int i = 0; i < 3; i++) {
            EventSingleListActivity list = drawer(main, 2 + i, EventSingleListActivity.class);
            bar(list, R.id.actionbar_search_layout).performClick();
            s = next(list, EventSearchActivity.class);
            results = search(s, words[i]);
            assertEquals(words[i], 1, results.getCount());
            assertTrue(texts(results).contains(words[i]));
            shadowOf(results).performItemClick(0);
            assertEquals(opens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void managerListsByPeriodAndEdits() {
        saveOneOfEach();
        // One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 86400000L;
        ReminderUpdater.addSchedule(app, new Reminder2("dentist", new CalendarDay(System.currentTimeMillis() + day), 1,
                new Reminder(), new RepeatRule()));
        ReminderUpdater.addSchedule(app, new Reminder2("haircut", new CalendarDay(System.currentTimeMillis() - day), 1,
                new Reminder(), new RepeatRule()));
        // Moves to the last day of the month one year ahead, at hour 18. For today in a 30-day
        // month, that is the 30th of that month next year at 18:00.
        java.util.Calendar monthEnd = CalendarHelper.getToday();
        monthEnd.add(java.util.Calendar.YEAR, 1);
        monthEnd.set(java.util.Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        monthEnd.set(java.util.Calendar.HOUR_OF_DAY, 18);
        ReminderUpdater.addSchedule(app, new Reminder2("party", new CalendarDay(monthEnd), 1, new Reminder(), new RepeatRule()));
        EventManagerActivity m = drawer(startMain(), 0, EventManagerActivity.class);
        // Today's view must list the saved diary and the "0/2" backlog before the date is changed.
        assertTrue(texts(m), texts(m).contains("sunny walk") && texts(m).contains("0/2"));
        // the date in the bar opens the picker: a year on, the month holds only its last evening's party; today comes back
        m.findViewById(R.id.actionbar_customview).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Moving the year spinner by one and confirming jumps the screen a year ahead; the action
        // bar date must then read that day in yyyy.MM.dd.
        spin(picker.findViewById(R.id.dialog_date_select_year), 1);
        confirm();
        java.util.Calendar next = CalendarHelper.getToday();
        next.add(java.util.Calendar.YEAR, 1);
        assertEquals(CalendarHelper.formatDate(next, "yyyy.MM.dd"), ((TextView) m.findViewById(R.id.actionbar_date_solar)).getText());
        assertFalse(texts(m).contains("sunny walk"));
        // A year on, only the party is in range; dentist, due tomorrow, is outside that month and
        // must not show.
        assertTrue(texts(m), texts(m).contains("party") && !texts(m).contains("dentist"));
        m.findViewById(R.id.actionbar_today).performClick();
        assertTrue(texts(m).contains("sunny walk"));
        m.getZPActionBar().getRightButton().performClick();
        ListView orders = (ListView) shadowOf(m.getApplication()).getLatestPopupWindow().getContentView();
        // Order choice 4 is stored under event_manager_order, and the list then shows upcoming
        // reminders only.
        shadowOf(orders).performItemClick(4);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("event_manager_order", 0));
        // pending: upcoming reminders only, whether uploaded or not
        assertTrue(texts(m), texts(m).contains("dentist") && !texts(m).contains("haircut"));
        // Ticking previous adds the past haircut and the special day saved by saveOneOfEach.
        m.findViewById(R.id.item_event_list_previous_checkbox).performClick();
        assertTrue(texts(m), texts(m).contains("haircut") && texts(m).contains("wedding"));

        // The backlog row is found by its adapter class, not its position on the screen.
        shadowOf(listOf(m.getWindow().getDecorView(), BacklogAdapter.class)).performItemClick(0);
        AddEventBacklogActivity a = next(m, AddEventBacklogActivity.class);
        ListView rows = a.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.item_add_backlog_list_checkbox).performClick();
        bar(a, R.id.actionbar_edit_done).performClick();
        reply(m, a);
        assertTrue(texts(m), texts(m).contains("1/2"));
        // Not logged in, so the pull on the manager list only gives the login_can_cloud toast.
        pull(m.findViewById(R.id.event_manager_pull_refresh_list));
        assertEquals(m.getString(R.string.login_can_cloud), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's picture store: one picture, under the columns the chooser and the upload read. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Returning true is what lets Robolectric register the provider in the test.
         */
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            // Each query gives one row whose _id 7 matches the image URI that
            // diaryIsWrittenShownEditedAndDeleted registers as a stream, so a picture chosen from
            // this row can be read.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_id", "orientation", ""});
            c.addRow(new Object[] {7, "0", 7});
            return c;
        }
        /**
         * Every URI is reported as a PNG, in line with the bytes supplied for image 7.
         */
        public String getType(android.net.Uri u) { return "image/png"; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void diaryIsWrittenShownEditedAndDeleted() {
        login("b6");
        // The location properties are set before the editors open and cleared after the loop.
        // System properties are JVM-wide, so leaving them would affect later tests.
        System.setProperty("location.city", "北京");
        System.setProperty("location.district", "海淀");
        // Registers the picture store under the "media" authority so queries to that authority
        // reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The storage permission is granted up front, so the image path does not end at a
        // permission request.
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A real 40 × 30 PNG, compressed at quality 100, is what the content resolver returns for
        // picture 7.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                android.net.Uri.parse("content://media/external/images/media/7"), () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        EventSingleListActivity list = drawer(startMain(), 3, EventSingleListActivity.class);
        // A whitespace-only entry is rejected like an empty one, so of three tries only "sunny
        // day" and "rainy day" are saved.
        for (String text : new String[] {" ", "sunny day", "rainy day"}) {
            list.getZPActionBar().getRightImageButton().performClick();
            AddEventDiaryActivity a = next(list, AddEventDiaryActivity.class);
            ((EditText) a.findViewById(R.id.add_event_diary_content)).setText(text);
            a.findViewById(R.id.add_event_diary_mood_btn).performClick();
            android.widget.GridView grid = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popup_mood_grid);
            shadowOf(grid).populateItems();
            // Grid position 1 is saved as mood 2, as the check on the saved diary shows, and the
            // viewer later shows it as "开心".
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            // The location button is tapped only while the location view is hidden, so either
            // starting state ends with it shown.
            if (!a.findViewById(R.id.event_bar_location_view).isShown()) a.findViewById(R.id.event_bar_location_btn).performClick();
            // The location text arrives after a lookup, so the test waits for "海淀" on screen.
            AppTest.waitFor(() -> texts(a).contains("海淀"));
            if (text.startsWith("rainy")) {
                a.findViewById(R.id.event_bar_image_btn).performClick();
                ImageChooseActivity chooser = next(a, ImageChooseActivity.class);
                shadowOf((android.widget.GridView) chooser.findViewById(R.id.image_choose_grid)).performItemClick(1);
                reply(a, chooser);
                // Choosing a picture uploads it; the test waits until the content text holds the
                // uploaded image's address.
                AppTest.waitFor(() -> a.contentEdit.getText2().toString().contains("uploads.example/image/"));
            }
            bar(a, R.id.actionbar_edit_done).performClick();
            // trim() makes the whitespace-only text count as empty, which must give
            // diary_content_not_null.
            if (text.trim().isEmpty()) {
                assertEquals(a.getString(R.string.diary_content_not_null), ShadowToast.getTextOfLatestToast());
                continue;
            }
            reply(list, a);
        }
        System.clearProperty("location.city");
        System.clearProperty("location.district");
        List<Note> saved = new DiaryDao(app).getAll();
        assertEquals(2, saved.size());
        // Mood value 2 comes from grid position 1 picked above.
        assertEquals(2, saved.get(0).getMood());
        assertTrue(saved.get(0).getLocation().contains("海淀"));
        // A diary holding a picture is listed with the literal "[图片]" after its text.
        assertTrue(texts(list), texts(list).contains("rainy day[图片]") && texts(list).contains("sunny day"));
        AppTest.waitFor(() -> serverRows("b6").contains("rainy day"));

        ListView inner = list.findViewById(R.id.item_event_list);
        // Rows 2 and 1 are opened in turn; each branch is chosen by the shown text, not the row,
        // so the rows may come in either order.
        for (int row = 2; row >= 1; row--) {
            shadowOf(inner).performItemClick(row);
            ShowEventDiaryActivity show = next(list, ShowEventDiaryActivity.class);
            assertTrue(texts(show), texts(show).contains("海淀") && texts(show).contains("开心"));
            if (texts(show).contains("rainy day")) {
                bar(show, R.id.actionbar_show_event_edit).performClick();
                AddEventDiaryActivity a = next(show, AddEventDiaryActivity.class);
                ((EditText) a.findViewById(R.id.add_event_diary_content)).append(" and wind");
                bar(a, R.id.actionbar_edit_done).performClick();
                reply(show, a);
            } else {
                // On the viewer the right image button deletes, after confirm(), the diary that is
                // not the rainy one.
                show.getZPActionBar().getRightImageButton().performClick();
                confirm();
            }
            reply(list, show);
        }
        saved = new DiaryDao(app).getAll();
        // One diary is left after one edit and one delete, and it must hold the edited text.
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getContent().contains("and wind"));
        assertTrue(texts(list), texts(list).contains("and wind") && !texts(list).contains("sunny"));
    }

    static Intent page(String url, String title) {
        // Builds the browser's intent from the extras it reads; title becomes the news text shown
        // in the collection list later.
        return new Intent().putExtra("title_res_key", R.string.detail).putExtra("url_key", url).putExtra("news_key", true)
                .putExtra("news_title_key", "news").putExtra("news_text_key", title).putExtra("news_icon_key", "http://images.example/news.png");
    }

    /** The browser's menu entry at position: 0 share, 1 collect, 2 collect to WeChat. */
    static void menu(WebBrowserActivity b, int position) {
        // Each call opens the popup anew, so the entries are read from the latest popup window.
        b.getZPActionBar().getRightImageButton().performClick();
        ListView items = shadowOf(b.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_more_list);
        shadowOf(items).performItemClick(position);
    }

    @Test
    public void collectionsAreCollectedListedOpenedAndDeleted() {
        WebBrowserActivity b = start(WebBrowserActivity.class, page("http://news.example/1", "Rain tomorrow"));
        // Collecting before login is refused with cannot_collection.
        menu(b, 1);
        assertEquals(b.getString(R.string.cannot_collection), ShadowToast.getTextOfLatestToast());
        login("b10");
        menu(b, 1);
        // A second browser on another page is collected too, giving 2 collections on the first
        // page of 15.
        menu(start(WebBrowserActivity.class, page("http://news.example/2", "Snow in May")), 1);
        assertEquals(b.getString(R.string.success_collection), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new CollectionDao(app).listPage(15, 0).size());
        AppTest.waitFor(() -> serverRows("b10").contains("Snow in May"));

        EventSingleListActivity list = drawer(startMain(), 4, EventSingleListActivity.class);
        // The collection list hides the add button, since collections are only made from the
        // browser.
        assertEquals(View.GONE, list.getZPActionBar().getRightImageButton().getVisibility());
        assertTrue(texts(list), texts(list).contains("Rain tomorrow") && texts(list).contains("Snow in May"));
        ListView items = list.findViewById(R.id.collection_list);
        shadowOf(items).performItemClick(0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("url_key");
        longPress(items, 0);
        confirm();
        assertEquals(1, new CollectionDao(app).listPage(15, 0).size());
        // Whichever page sat at position 0, found from the URL the click opened, its title must be
        // gone after the long-press delete.
        assertFalse(texts(list).contains(url.endsWith("1") ? "Rain tomorrow" : "Snow in May"));
    }

    @Test
    public void imageViewerPagesThroughADiarysPictures() {
        String first = "http://uploads.example/news.png", second = "http://files.example/news.png";
        // The diary body holds two img tags around the word "park", so the viewer must collect
        // both addresses in order.
        Note diary = new Note(null, "<img src=\"" + first + "\">park<img src=\"" + second + "\">", now(), 1, null, 0);
        ReminderUpdater.addDiary(app, diary);
        MainCalendarActivity main = startMain();
        shadowOf(listOf(main.getWindow().getDecorView(), DiaryItemAdapter.class)).performItemClick(0);
        ShowEventDiaryActivity show = next(main, ShowEventDiaryActivity.class);
        TextView content = show.findViewById(R.id.show_event_diary_content);
        // One pixel inside the text's padding lands on the first drawn character, the first
        // picture, which is why index 0 is expected.
        float x = content.getTotalPaddingLeft() + 1, y = content.getTotalPaddingTop() + 1;
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, x, y, 0));
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, x, y, 0));
        // The tap's click is handled through posted work, so the looper is idled before the
        // started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(show).getNextStartedActivity();
        assertArrayEquals(new String[] {first, second}, viewer.getStringArrayExtra("urls"));
        assertEquals(0, viewer.getIntExtra("index", -1));
        ImageBrowserActivity b = start(ImageBrowserActivity.class, viewer);
        TextView number = b.findViewById(R.id.image_browser_number);
        // The counter shows page over total, 1-based: page 0 of 2 reads "1/2", and moving to page
        // 1 reads "2/2".
        assertEquals("1/2", number.getText().toString());
        ((android.support.v4.view.ViewPager) b.findViewById(R.id.image_browser_viewpager)).setCurrentItem(1);
        assertEquals("2/2", number.getText().toString());
        // pageViews is read straight from the activity, since the pager builds pages itself.
        View page = (View) b.pageViews.get(1);
        // The image view gets a tag once its picture loads; the spinner must be hidden by then.
        AppTest.waitFor(() -> page.findViewById(R.id.item_image_browser_image).getTag() != null);
        assertEquals(View.GONE, page.findViewById(R.id.item_image_browser_progress).getVisibility());
    }

    @Test
    public void todaysCardsShowAndOpenBacklogsSpecialDaysAndDiaries() {
        saveOneOfEach();
        MainCalendarActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        // The main screen's cards must show all three records saved by saveOneOfEach.
        assertTrue(texts(main), texts(main).contains("0/2") && texts(main).contains("wedding") && texts(main).contains("sunny walk"));

        shadowOf(listOf(screen, BacklogAdapter.class)).performItemClick(0);
        AddEventBacklogActivity backlog = next(main, AddEventBacklogActivity.class);
        ListView rows = backlog.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        // Ticking row 1 (eggs) gives "1/2" on the card after the editor returns.
        rows.getChildAt(1).findViewById(R.id.item_add_backlog_list_checkbox).performClick();
        bar(backlog, R.id.actionbar_edit_done).performClick();
        reply(main, backlog);
        assertTrue(texts(main), texts(main).contains("1/2"));

        shadowOf(listOf(screen, SpecialDayItemAdapter.class)).performItemClick(0);
        AddEventSpecialDayActivity day = next(main, AddEventSpecialDayActivity.class);
        ((EditText) day.findViewById(R.id.add_event_label_content)).setText("silver wedding");
        bar(day, R.id.actionbar_edit_done).performClick();
        reply(main, day);
        assertTrue(texts(main), texts(main).contains("silver wedding"));

        shadowOf(listOf(screen, DiaryItemAdapter.class)).performItemClick(0);
        ShowEventDiaryActivity diary = next(main, ShowEventDiaryActivity.class);
        // The viewer's right image button, confirmed, deletes the diary, so its text leaves the
        // main screen.
        diary.getZPActionBar().getRightImageButton().performClick();
        confirm();
        reply(main, diary);
        assertFalse(texts(main), texts(main).contains("sunny walk"));
    }

    @Test
    public void listsShowPendingAndUpcomingUntilPreviousIsTicked() {
        ReminderUpdater.addBacklog(app, new Checklist(new java.util.ArrayList<>(java.util.Arrays.asList(
                new ChecklistItem("done deal", true, false, 0)))));
        // 400 days ago; the L makes the product a long, since 400 × 86,400,000 = 34,560,000,000 is
        // far beyond the int range.
        CalendarDay lastYear = new CalendarDay(System.currentTimeMillis() - 400 * 86400000L);
        // Carl has a yearly repeat, so the past date still gives an entry that shows; "old move"
        // has no repeat and stays hidden.
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(1, "Carl", "", lastYear, 1, new Reminder(), new RepeatRule("每年重复", 0, "")));
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(3, "old move", "", lastYear, 1, new Reminder(), new RepeatRule()));
        MainCalendarActivity main = startMain();
        EventTabListActivity tabs = tabs(main, 3);
        // The checklist's only item is done, so it reads "1/1" and is hidden until previous is
        // ticked.
        assertFalse(texts(tabs).contains("1/1"));
        // The previous checkbox is found inside the list that uses EventTabListAdapter.
        listOf(tabs.getWindow().getDecorView(), EventTabListAdapter.class).findViewById(R.id.item_event_list_previous_checkbox).performClick();
        assertTrue(texts(tabs), texts(tabs).contains("1/1"));
        EventSingleListActivity days = drawer(main, 2, EventSingleListActivity.class);
        assertTrue(texts(days), texts(days).contains("Carl生日") && !texts(days).contains("old move"));
    }

    @Test
    public void backlogEditorKeepsFilledRowsAndAsksBeforeDiscarding() {
        ReminderUpdater.addBacklog(app, new Checklist(new java.util.ArrayList<>(java.util.Arrays.asList(
                new ChecklistItem("tea", false, false, 0)))));
        Checklist c = (Checklist) new BacklogDao(app).listAll().get(0);
        // The editor gets the stored checklist through the "backlog" extra, so each of the three
        // runs starts from the same saved data.
        AddEventBacklogActivity a = start(AddEventBacklogActivity.class, new Intent().putExtra("backlog", c));
        bar(a, R.id.actionbar_edit_close).performClick();
        // Closing with no change finishes at once, with no dialog.
        assertTrue("unchanged: no question", a.isFinishing());

        a = start(AddEventBacklogActivity.class, new Intent().putExtra("backlog", c));
        ListView rows = a.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        ((EditText) rows.getChildAt(1).findViewById(R.id.item_add_backlog_list_edit)).setText("   ");
        rows.getChildAt(0).findViewById(R.id.item_add_backlog_list_closebutton).performClick();
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals("not saved", 1, new BacklogDao(app).listAll().size());

        a = start(AddEventBacklogActivity.class, new Intent().putExtra("backlog", c));
        rows = a.findViewById(R.id.add_event_backlog_list);
        shadowOf(rows).populateItems();
        // Removing the only row and pressing done deletes the whole checklist instead of saving an
        // empty one.
        rows.getChildAt(0).findViewById(R.id.item_add_backlog_list_closebutton).performClick();
        bar(a, R.id.actionbar_edit_done).performClick();
        assertTrue("all rows removed: deleted", new BacklogDao(app).listAllWithCompleted().isEmpty());
    }
}
