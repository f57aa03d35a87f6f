/*
 * Runs the app's start as a launcher would and records the result. It starts the local server,
 * lets LaunchActivity's timer open the next screen, builds that activity from the started intent,
 * then runs the main looper for three seconds of wall time. The settled window is drawn with
 * native graphics into a PNG under screenshot.dir, or target/screenshots by default. The visible
 * text of the view tree is printed, indented by depth. remeasure is shared with
 * MainCalendarActivityTest to settle its screens.
 */
package com.dalvetia.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not matched by surefire's includes; run through {@link Start}): the
 * server stand-in on this machine, LaunchActivity as the launcher starts it, its timer, then the activity it
 * opens, whose screen is saved as a PNG and printed as text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppTest.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        AppTest.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // The class comes from the started intent's component, so whichever screen LaunchActivity
        // chose is the one built.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        remeasure(main.getWindow().getDecorView());
        long end = System.currentTimeMillis() + 3000;
        // Idles the looper in 20 ms steps and sleeps as long in real time, so background threads
        // and network replies can arrive while posted work runs.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        // Creates the folder if needed; an existing start.png is overwritten by the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + main.getClass().getName() + " ===");
        print(decor, 0);
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** A device measures its first frame twice (the window's insets arrive): pagers fill in their pages then. */
    static void remeasure(View v) {
        // forceLayout is applied to every view, not only the root, so each one measures again in
        // the layout pass that requestLayout schedules.
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                remeasure(((ViewGroup) v).getChildAt(i));
            }
        }
        v.requestLayout();
    }

    private static void print(View v, int depth) {
        // A view that is not visible, or has no area on screen, is skipped along with all its
        // children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Two spaces of indent per level of depth; text views with empty text print nothing.
            System.out.println("  ".repeat(depth) + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}
