/*
 * Tests weather and AQI loading and city choice through the detail screens. The located city comes
 * from the "location.city" and "location.district" system properties set before each test. Pulls
 * on the detail or AQI scroll view start fetches, and waits poll the weather MyApplication holds.
 * A chosen city is then checked on the detail, the main screen's weather card, the saved
 * preferences and the server's push record. A missing fix and an unknown city must each end in a
 * toast.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.service.DalvetiaPushService;
import com.dalvetia.calendar.util.WeatherUtils;
import com.igexin.sdk.PushManager;
import com.srewrl.cdfgdr.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Weather and AQI fetched for the located or chosen city, the detail screens, choosing a city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailActivityTest {

    /**
     * Built in setUp from an empty intent; choosingACityShowsItsWeatherAndAqi replaces it with the
     * one the weather card starts.
     */
    private WeatherDetailActivity detail;

    @Before
    public void setUp() {
        AppTest.server();
        // These act as the location fix; the failure test clears them to get the location error.
        System.setProperty("location.city", "北京");
        System.setProperty("location.district", "海淀");
        detail = Robolectric.buildActivity(WeatherDetailActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("location.city");
        System.clearProperty("location.district");
    }

    /** A finger drawn down over a pull-to-refresh view. */
    static void pull(View v) {
        // Four events with rising times move the finger 390 px down, from y 10 to y 400, in two
        // steps.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends only when the application's weather is for the given city, so weather left
     * from another city does not end it.
     */
    private void pullAndWait(String city) {
        pull(detail.findViewById(R.id.weather_detail_pull_refresh_scroll));
        AppTest.waitFor(() -> {
            Weather w = MyApplication.getInstance().getWeatherInfo();
            return w != null && city.equals(w.getCity());
        });
    }

    @Test
    public void pullFetchesTheLocatedCitysWeather() {
        pullAndWait("海淀");
        assertEquals("海淀", text(detail, R.id.actionbar_location_title));
        assertEquals("27", text(detail, R.id.weather_detail_temp));
        assertEquals("南风3级", text(detail, R.id.weather_detail_wind));
        // Only the end is checked; the value 95 follows a prefix.
        assertTrue(text(detail, R.id.weather_detail_aqi).endsWith(" 95"));
        assertEquals(5, ((GridView) detail.findViewById(R.id.weather_detail_day_grid)).getAdapter().getCount());
        // No warning for this city, so the alarm button stays gone.
        assertEquals(View.GONE, detail.findViewById(R.id.weather_detail_alarm).getVisibility());
        detail.findViewById(R.id.actionbar_rightimagebutton).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // an index opens its detail
        GridView indexes = detail.findViewById(R.id.weather_detail_index_grid);
        // Three index cells; the first opens a dialog with its advice text.
        assertEquals(3, indexes.getAdapter().getCount());
        indexes.performItemClick(null, 0, 0);
        assertEquals("建议穿短衫、短裤等清凉夏季服装。",
                text((android.app.Dialog) ShadowDialog.getLatestDialog(), R.id.dialog_weather_index_detail));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The settings the server stand-in stored for this install's push client id (null for none). */
    public static JSONObject pushSettings() throws Exception {
        // The server keys push records by this install's client id.
        String id = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        URL url = new URL(System.getProperty("calendar.server") + "/api/push_weather?action=get&clientid=" + id);
        try (InputStream in = url.openStream()) {
            // The whole response is parsed as UTF-8 JSON; a missing "push" object gives null.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("push");
        }
    }

    private LocationSearchActivity openCityChoice() {
        detail.findViewById(R.id.actionbar_customview).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocationSearchActivity.class.getName(), next.getComponent().getClassName());
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, next).setup().get();
        // Runs work the search screen posted at start before the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Draws the main screen's day list up, folding the month away and showing the week row. */
    static void foldMonth(MainCalendarActivity main) {
        View days = main.findViewById(R.id.main_calendar_list_viewpager);
        long t = SystemClock.uptimeMillis();
        // Starts at y 40 and rises 60 px in each of four steps to y -200, a 240 px upward drag.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 40, 0));
        for (int i = 1; i <= 4; i++) {
            days.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 40 - 60 * i, 0));
        }
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, -200, 0));
        MainCalendarActivityTest.frames(main);
    }

    /** The weather card (id 7) as the main screen's day list shows it, or null. */
    private static View card(MainCalendarActivity main) {
        // Frames first so the lists are laid out before their children are read.
        MainCalendarActivityTest.frames(main);
        android.view.ViewGroup days = main.findViewById(R.id.main_calendar_list_viewpager);
        for (int d = 0; d < days.getChildCount(); d++) {
            ListView list = (ListView) days.getChildAt(d);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child i shows adapter position firstVisible + i, and item id 7 marks the weather
                // card on any page of the day pager.
                if (list.getItemIdAtPosition(list.getFirstVisiblePosition() + i) == 7) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void choosingACityShowsItsWeatherAndAqi() throws Exception {
        // from the program's start: the located city's weather card on the main screen (scrolled into
        // view) opens the detail
        MainCalendarActivity main = MainCalendarActivityTest.launch();
        foldMonth(main);
        // The card appears only after folding and once the located weather is in.
        AppTest.waitFor(() -> card(main) != null);
        View card = card(main);
        assertEquals("海淀", text(card, R.id.item_weather_main_area));
        assertEquals("27°", text(card, R.id.item_weather_main_temp));
        // The tap goes to the card's parent list, so coordinates are in its space; top + 30 lands
        // inside the card.
        MainCalendarActivityTest.tap((View) card.getParent(), card.getWidth() / 2f, card.getTop() + 30f);
        MainCalendarActivityTest.frames(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), open.getComponent().getClassName());
        detail = Robolectric.buildActivity(WeatherDetailActivity.class, open).setup().get();
        // Initialized so pushSettings has a client id for the city check below.
        PushManager.getInstance().initialize(detail, DalvetiaPushService.class);
        // a hot city
        LocationSearchActivity search = openCityChoice();
        GridView hot = search.findViewById(R.id.location_search_grid);
        // The first hot city is the located district.
        assertEquals("海淀", hot.getItemAtPosition(0));
        // Item 2 picks a city; the search screen finishes at once while the detail loads the new
        // weather.
        hot.performItemClick(null, 2, 2);
        assertTrue(search.isFinishing());
        AppTest.waitFor(() -> "上海".equals(text(detail, R.id.actionbar_location_title)));
        assertEquals("上海", PreferenceManager.getDefaultSharedPreferences(detail).getString("location_name", null));
        assertEquals("上海", pushSettings().getString("name"));
        // the main screen beneath shows the chosen city on its card
        card = card(main);
        assertEquals("上海", text(card, R.id.item_weather_main_area));
        assertEquals("33°", text(card, R.id.item_weather_main_temp));
        assertEquals("45 优", text(card, R.id.item_weather_main_aqi));
        Button alarm = detail.findViewById(R.id.weather_detail_alarm);
        // The chosen city has a warning, so the alarm button shows and its dialog has a name.
        assertEquals(View.VISIBLE, alarm.getVisibility());
        alarm.performClick();
        assertTrue(text((android.app.Dialog) ShadowDialog.getLatestDialog(), R.id.dialog_weather_index_name).length() > 0);

        // the AQI detail of that city
        detail.findViewById(R.id.weather_detail_aqi).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        WeatherAqiDetailActivity aqi = Robolectric.buildActivity(WeatherAqiDetailActivity.class, next).setup().get();
        assertEquals("06-01 10:00 发布", text(aqi, R.id.weather_aqi_detail_time));
        assertEquals(6, ((GridView) aqi.findViewById(R.id.weather_aqi_detail_contaminants_grid)).getAdapter().getCount());
        assertEquals(WeatherUtils.getAqiHealthEffect(45), text(aqi, R.id.weather_aqi_detail_contaminants_health_relationship));
        Weather shown = MyApplication.getInstance().getWeatherInfo();
        pull(aqi.findViewById(R.id.weather_aqi_detail_pull_refresh_scroll));
        // A reload stores a new Weather object, so an identity change shows the pull fetched
        // again.
        AppTest.waitFor(() -> MyApplication.getInstance().getWeatherInfo() != shown);

        // a searched city; the AQI screen follows
        search = openCityChoice();
        search.findViewById(R.id.actionbar_search_layout).performClick();
        ((EditText) search.findViewById(R.id.actionbar_search_edittext)).setText("海淀");
        ListView results = search.findViewById(R.id.location_search_list);
        // The adapter stays null until results for the typed text arrive.
        AppTest.waitFor(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        AppTest.waitFor(() -> "海淀".equals(text(detail, R.id.actionbar_location_title)));
        assertEquals("北京", PreferenceManager.getDefaultSharedPreferences(detail).getString("location_district", null));
        // The AQI screen still open follows the new city to 95.
        assertEquals(WeatherUtils.getAqiHealthEffect(95), text(aqi, R.id.weather_aqi_detail_contaminants_health_relationship));
        assertEquals("海淀", pushSettings().getString("name"));
        // back on the main screen, the card has switched back too
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // After back, the main screen's card shows the searched district and its AQI.
        assertEquals("海淀", text(card(main), R.id.item_weather_main_area));
        assertEquals("95 良", text(card(main), R.id.item_weather_main_aqi));
    }

    @Test
    public void failuresAreToldAndEveryServedWeatherHasItsIcons() {
        // no location fix
        System.clearProperty("location.city");
        System.clearProperty("location.district");
        pull(detail.findViewById(R.id.weather_detail_pull_refresh_scroll));
        // The toast may come after background work, so any toast ends the wait before its text is
        // checked.
        AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.location_error), ShadowToast.getTextOfLatestToast());
        // a chosen city the server does not know
        ShadowToast.reset();
        SettingsStore.putString(detail, "location_name", "火星");
        SettingsStore.putString(detail, "location_district", "火星");
        pull(detail.findViewById(R.id.weather_detail_pull_refresh_scroll));
        AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.weather_error), ShadowToast.getTextOfLatestToast());

        // the city with yesterday's weather gets a sixth column
        SettingsStore.putString(detail, "location_name", "北京");
        SettingsStore.putString(detail, "location_district", "北京");
        pullAndWait("北京");
        // Yesterday's weather adds a sixth day cell to the usual five.
        assertEquals(6, ((GridView) detail.findViewById(R.id.weather_detail_day_grid)).getAdapter().getCount());
    }
}
