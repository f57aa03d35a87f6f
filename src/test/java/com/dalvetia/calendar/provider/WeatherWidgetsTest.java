/*
 * Places three widgets through WidgetHost, starts a weather refresh by clicking the 4x1 clock's
 * refresh button and creating the WeatherService that click starts, then checks what the widgets
 * show. The widgets are checked for location, temperature, icons and the five-row forecast grid.
 * The location is read from the location.city and location.district system properties, which are
 * set before each test and cleared after it. The second test overrides them so that the refresh
 * fills in nothing. Widgets must be placed and the started-service queue drained before the click,
 * so that the next started service is the refresh.
 */
package com.dalvetia.calendar.provider;

import static com.dalvetia.calendar.provider.WidgetHost.text;
import static com.dalvetia.calendar.provider.WidgetHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.service.WeatherService;
import com.srewrl.cdfgdr.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clock 4x1 and 4x2 widgets and the weather 4x1 widget, refreshed from the clock's button. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetsTest {

    /**
     * Runs before each test, so both tests start from the same district, and the first test
     * expects to see that district on both clocks.
     */
    @Before
    public void locate() {
        AppTest.server();
        System.setProperty("location.city", "北京市");
        System.setProperty("location.district", "海淀区");
    }

    /**
     * System properties live for the whole JVM, so clearing them keeps one test's location out of
     * the next test.
     */
    @After
    public void clear() {
        System.clearProperty("location.city");
        System.clearProperty("location.district");
    }

    /**
     * Looks the view up in the widget's applied view; the cast fails if viewId names a view that
     * is not an ImageView.
     */
    private static ImageView image(int id, int viewId) {
        return (ImageView) view(id).findViewById(viewId);
    }

    @Test
    public void refreshShowsTheWeatherOnTheClocksAndTheForecastGrid() throws Exception {
        // Style value 1 for the 4x2 clock picks its plain weather icon, which is checked later:
        // icon0 is empty and icon1 is drawn.
        SettingsStore.putInt(RuntimeEnvironment.getApplication(), "appwidget_style_2", 1);
        // Widget ids 1, 2 and 3 are the ids that view, text and rows use below; each place call
        // binds one widget and sends UPDATE for that id only.
        WidgetHost.place(Clock4_1AppWidgetProvider.class, 1);
        WidgetHost.place(Clock4_2AppWidgetProvider.class, 2);
        WidgetHost.place(Weather4_1AppWidgetProvider.class, 3);
        // no weather yet: the weather views stay empty
        assertEquals(View.GONE, view(1).findViewById(R.id.appwidget_clock_4_1_location_icon).getVisibility());
        assertEquals("", text(1, R.id.appwidget_clock_4_1_temperature));
        // rows binds the grid's RemoteViewsService and asks its factory for rows; with no weather
        // fetched yet, the factory gives none.
        assertEquals(0, WidgetHost.rows(3, R.id.appwidget_weather_4_1_grid).size());
        // The lunar date and hour are filled in without any weather, so they are set as soon as
        // the widget is placed.
        assertTrue(text(2, R.id.appwidget_clock_4_2_lunar_date).length() > 2);
        assertTrue(text(2, R.id.appwidget_clock_4_2_lunar_time).endsWith("时"));
        // Empties the started-service queue, so that the service taken right after the click is
        // the refresh and not a service left from placing.
        WidgetHost.runStartedServices(); // the keep-alive chain up to CoreService

        WidgetHost.click(1, R.id.appwidget_refresh_button);
        // getNextStartedService hands out the oldest service not yet taken; because the queue was
        // drained above, this is the intent from the click.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only create() is run, not startCommand; the test relies on creation alone to begin the
        // fetch.
        Robolectric.buildService(WeatherService.class, refresh).create();
        // runOneTask runs just the first queued main-looper task, so the spinner can be checked
        // before the fetch's result is posted.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the widget update it sends before fetching
        assertEquals(View.VISIBLE, view(2).findViewById(R.id.appwidget_refresh_progress).getVisibility());
        AppTest.waitFor(() -> view(1).findViewById(R.id.appwidget_refresh_progress).getVisibility() == View.GONE);

        assertEquals("海淀区", text(1, R.id.appwidget_clock_4_1_location));
        assertEquals(View.VISIBLE, view(1).findViewById(R.id.appwidget_clock_4_1_location_icon).getVisibility());
        // Matches a whole-number temperature with an optional sign, such as "27" or "-3"; the area
        // text must be a range such as "17℃~27℃".
        assertTrue(text(1, R.id.appwidget_clock_4_1_temperature).matches("-?\\d+"));
        assertTrue(text(1, R.id.appwidget_clock_4_1_weather_area).matches("-?\\d+\\S*~-?\\d+\\S*"));
        assertNotNull(image(1, R.id.appwidget_clock_4_1_weather_icon0).getDrawable());
        assertEquals("海淀区", text(2, R.id.appwidget_clock_4_2_location));
        assertTrue(text(2, R.id.appwidget_clock_4_2_aqi).length() > 0);
        assertTrue(text(2, R.id.appwidget_clock_4_2_wind_humidity).length() > 0);
        // style 1: the plain icon instead of the wide one
        assertNull(image(2, R.id.appwidget_clock_4_2_weather_icon0).getDrawable());
        assertNotNull(image(2, R.id.appwidget_clock_4_2_weather_icon1).getDrawable());

        List<View> days = WidgetHost.rows(3, R.id.appwidget_weather_4_1_grid);
        assertEquals(5, days.size());
        for (View day : days) {
            assertTrue(((TextView) day.findViewById(R.id.appwidget_weather_4_1_type)).getText().length() > 0);
            assertTrue(((TextView) day.findViewById(R.id.appwidget_weather_4_1_temperature)).getText().toString().contains("~"));
            assertNotNull(((ImageView) day.findViewById(R.id.appwidget_weather_4_1_icon)).getDrawable());
        }

        // the minute tick (CoreService's receiver) redraws the clocks with the current settings
        SettingsStore.putInt(RuntimeEnvironment.getApplication(), "appwidget_alpha_1", 30);
        // The minute tick is broadcast by hand here; it reaches the receiver that came from the
        // services run earlier.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        WidgetHost.idle();
        assertEquals(255 * 70 / 100, image(1, R.id.appwidget_bg).getImageAlpha());
    }

    @Test
    public void aFailedRefreshLeavesTheClockReadyToRetry() throws Exception {
        // With this name the refresh is expected to find no weather, so the location text stays
        // empty afterwards.
        System.setProperty("location.city", "Atlantis");
        System.setProperty("location.district", "Atlantis");
        WidgetHost.place(Clock4_1AppWidgetProvider.class, 1);
        WidgetHost.click(1, R.id.appwidget_refresh_button);
        // Runs every queued service with startCommand, including the refresh the click started.
        WidgetHost.runStartedServices();
        AppTest.waitFor(() -> view(1).findViewById(R.id.appwidget_refresh_progress).getVisibility() == View.GONE);
        // An enabled button and a visible refresh icon mean that the failed fetch did not leave
        // the widget stuck in its progress state.
        assertTrue(view(1).findViewById(R.id.appwidget_refresh_button).isEnabled());
        assertEquals(View.VISIBLE, view(1).findViewById(R.id.appwidget_refresh_icon).getVisibility());
        assertEquals("", text(1, R.id.appwidget_clock_4_1_location));
    }
}
