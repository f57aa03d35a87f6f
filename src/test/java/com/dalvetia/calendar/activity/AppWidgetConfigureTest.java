/*
 * Checks the widget configure screen reached through WidgetHost, which binds a provider to a
 * widget id and builds the activity from the host's configure intent. The first test picks a style
 * and a transparency and saves. It then checks the per-id preferences, the bound widget's view and
 * its service intent, and goes through the one-time warning dialog. It also shows that a second
 * widget's save skips the dialog and stores defaults. The second test covers the single-style
 * calendar widget and an intent without a widget id.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dalvetia.calendar.provider.Calendar4_4AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_1AppWidgetProvider;
import com.dalvetia.calendar.provider.Weather4_1AppWidgetProvider;
import com.dalvetia.calendar.provider.WidgetHost;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetConfigureTest {

    /** The host binds the widget and opens the configure activity its provider XML names. */
    private static Activity configure(Class provider, int id) throws Exception {
        WidgetHost.bind(provider, id);
        return Robolectric.buildActivity(AppWidgetConfigure.class, WidgetHost.configureIntent(id)).setup().get();
    }

    @Test
    public void doneSavesAndAppliesStyleAndTransparencyThenWarnsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Activity activity = configure(Weather4_1AppWidgetProvider.class, 5);
        activity.findViewById(R.id.appwidget_configure_style_type2).performClick();
        ((SeekBar) activity.findViewById(R.id.appwidget_configure_seekbar)).setProgress(30);
        assertEquals("30%", ((TextView) activity.findViewById(R.id.appwidget_configure_percent)).getText().toString());
        // A transparency of 30% gives alpha 178: 255 × (100 − 30) / 100 = 178.5, truncated to 178.
        assertEquals(178, ((ImageView) activity.findViewById(R.id.appwidget_configure_image)).getBackground().getAlpha());
        activity.findViewById(R.id.sheet_done_button).performClick();

        // Done stores the choices under keys ending in the widget id, so each widget keeps its own
        // settings.
        assertEquals(1, prefs.getInt("appwidget_style_5", 0));
        assertEquals(30, prefs.getInt("appwidget_alpha_5", 0));
        // The bound widget's background gets the same alpha as the preview.
        assertEquals(178, ((ImageView) WidgetHost.view(5).findViewById(R.id.appwidget_bg)).getImageAlpha());
        // The chosen style also reaches the grid's service intent as the "style" extra.
        assertEquals(1, WidgetHost.serviceIntent(5, R.id.appwidget_weather_4_1_grid).getIntExtra("style", 0));

        // the one-time warning: "don't show again", then "see how" opens the help article
        Dialog warning = ShadowDialog.getLatestDialog();
        // Ticking the checkbox before confirming is what keeps the second widget from getting the
        // dialog.
        warning.findViewById(R.id.dialog_checkbox).performClick();
        warning.findViewById(R.id.dialog_confirm_button).performClick();
        // Confirm starts the browser activity on the application with an http URL. The configure
        // screen finishes with OK and the widget id, as an appwidget configure result needs.
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url_key").startsWith("http"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        Activity second = configure(Clock4_1AppWidgetProvider.class, 6);
        second.findViewById(R.id.sheet_done_button).performClick();
        // The latest dialog is still the first one, so no new warning was shown.
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // With nothing changed, the second widget stores style 0 and alpha 100. The -1 defaults
        // make a missing key fail.
        assertEquals(0, prefs.getInt("appwidget_style_6", -1));
        assertEquals(100, prefs.getInt("appwidget_alpha_6", -1));
    }

    @Test
    public void calendarHasOneStyleAndAMissingWidgetIdClosesAtOnce() throws Exception {
        Activity calendar = configure(Calendar4_4AppWidgetProvider.class, 7);
        // The calendar widget hides the style picker but keeps the title.
        assertEquals(View.GONE, calendar.findViewById(R.id.appwidget_configure_style).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.appwidget_configure_title).getVisibility());

        // An intent with no EXTRA_APPWIDGET_ID makes the screen finish at once with
        // RESULT_CANCELED.
        Intent noId = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        Activity activity = Robolectric.buildActivity(AppWidgetConfigure.class, noId).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
