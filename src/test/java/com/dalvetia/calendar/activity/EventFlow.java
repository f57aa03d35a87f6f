package com.dalvetia.calendar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import kankan.wheel.widget.WheelView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.srewrl.cdfgdr.R;

/** Helpers of the event editors' tests: a logged-in user, the server's synced rows, wheel drags. */
final class EventFlow {

    private EventFlow() {
    }

    /** Logs user in (the preference the uploads read) with the server stand-in running. */
    static void login(String user) {
        AppTest.server();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", user).commit();
    }

    /** The server's live rows of every type for the user, as its JSON answer. */
    static String serverRows(String user) throws Exception {
        try (InputStream in = new URL(System.getProperty("calendar.server") + "/api/event?action=get&user_id=" + user)
                .openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The main screen's answer to the add chooser (request 7, result 7, the type under "key"): the
     * intent of the screen it opens for request 1.
     */
    static Intent fromMain(Intent chosen) {
        MainCalendarActivity main = Robolectric.buildActivity(MainCalendarActivity.class).get();
        shadowOf(main).callOnActivityResult(7, 7, chosen);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    static Intent fromMain(int type) {
        return fromMain(new Intent().putExtra("key", type));
    }

    /** Starts the activity the last one started (with its intent), as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags the wheel up by rows rows (down when negative), as a finger would. */
    static void spin(WheelView wheel, int rows) {
        int h = wheel.getChildCount() > 0 && wheel.getChildAt(0).getHeight() > 0 ? wheel.getChildAt(0).getHeight()
                : (int) (40 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - rows * h - Integer.signum(rows), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - rows * h - Integer.signum(rows), 0));
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
