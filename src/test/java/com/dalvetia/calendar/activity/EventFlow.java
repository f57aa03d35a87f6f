package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.application.MyApplication;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.srewrl.cdfgdr.R;

/** Helpers of the event tests: the live main screen's "+" and drawer, results handed back, lists, wheels. */
public final class EventFlow {

    private EventFlow() {
    }

    /** Logs user in (the preference the uploads read) with the server stand-in running. */
    public static void login(String user) {
        AppTest.server();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("user_id", user).commit();
        MyApplication.getInstance().refreshLoginState();
    }

    /** The server's live rows of every type for the user, as its JSON answer. */
    public static String serverRows(String user) {
        try (InputStream in = new URL(System.getProperty("calendar.server") + "/api/event?action=get&user_id=" + user)
                .openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps "+" on the main screen, then the chooser's tile of type: the screen the main screen opens for it. */
    public static <T extends Activity> T add(MainCalendarActivity main, int type, Class<T> screen) {
        main.findViewById(R.id.actionbar_rightimagebutton).performClick();
        AddEventActivity chooser = next(main, AddEventActivity.class);
        AppTest.waitFor(() -> chooser.addedViews.size() == 6);
        ((View) chooser.addedViews.get(type)).performClick();
        AppTest.waitFor(chooser::isFinishing);
        reply(main, chooser);
        return next(main, screen);
    }

    /** Opens the main screen's drawer and taps its entry at position: the screen it starts. */
    public static <T extends Activity> T drawer(MainCalendarActivity main, int position, Class<T> screen) {
        main.findViewById(R.id.actionbar_backimagebutton).performClick();
        ListView list = main.findViewById(R.id.main_calendar_drawer_list);
        list.performItemClick(list.getChildAt(position), position, position);
        return next(main, screen);
    }

    /** Starts the activity the last one started (with its intent), as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result to the screen that started it. */
    public static void reply(Activity parent, Activity child) {
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The visible texts under a view, lists filled in. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ListView) shadowOf((ListView) v).populateItems();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The list under v whose adapter is of the given class (lists filled in on the way). */
    public static ListView listOf(View v, Class<?> adapter) {
        if (v instanceof ListView) {
            Adapter a = ((ListView) v).getAdapter();
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            if (adapter.isInstance(a)) return (ListView) v;
            shadowOf((ListView) v).populateItems();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listOf(((ViewGroup) v).getChildAt(i), adapter);
            if (l != null) return l;
        }
        return null;
    }

    /** Drags the wheel up by rows rows (down when negative), as a finger would. */
    public static void spin(ViewGroup wheel, int rows) {
        int h = wheel.getChildCount() > 0 && wheel.getChildAt(0).getHeight() > 0 ? wheel.getChildAt(0).getHeight()
                : (int) (40 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - rows * h - Integer.signum(rows), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - rows * h - Integer.signum(rows), 0));
    }

    /** Taps the confirm button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
