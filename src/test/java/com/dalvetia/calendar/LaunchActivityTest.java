/*
 * Starts LaunchActivity from a launcher intent against the shared local server, waits for it to
 * start MainCalendarActivity, and checks that it is finishing. It then waits for each start-up
 * load to appear in the preferences, the application and the databases, checks that the stored
 * advertisements were filtered, and checks that the holiday types of two dates come from the
 * loaded data once the main screen has been built and destroyed.
 */
package com.dalvetia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.HolidayDao;
import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.CityEntry;
import com.dalvetia.calendar.util.CalendarHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens LaunchActivity, which opens the main calendar and loads the server's data. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launchOpensTheMainCalendarAndLoadsHolidaysToolsAdsJestsNews() {
        AppTest.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        AppTest.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainCalendarActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MyApplication app = MyApplication.getInstance();
        // The loads run in the background and may finish in any order, so a single wait covers all
        // of them, from the preference flag to the holiday entry with id 118.
        AppTest.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("update_install_1", false)
                && app.getAdvertisements() != null && app.getJests() != null && app.getNewsMap() != null
                && new ToolDao(app).findToolByTitle("查火车") != null
                && new HolidayDao(app).getAll().stream().anyMatch(h -> ((CityEntry) h).getId() == 118));
        // of the two advertisements only the one switched on is kept
        assertEquals(1, app.getAdvertisements().size());

        // the main screen, closed, drops its caches: the next month drawn shows the server's holidays
        Robolectric.buildActivity(MainCalendarActivity.class, next).setup().destroy();
        assertEquals(1, new CalendarDay(CalendarHelper.createCalendar(2017, 0, 1)).getHolidayType());
        assertEquals(2, new CalendarDay(CalendarHelper.createCalendar(2017, 0, 22)).getHolidayType());
    }
}
