/*
 * Drives the about screen and the screens its rows open: the problem list and its articles, the
 * store chooser, the feedback form and the update check. row taps an entry and returns the intent
 * it started. feedback reads the server's received feedback through reflection, so tests can count
 * what arrived. Tests change what the server returns for android.json, or point calendar.server
 * elsewhere. tearDown puts back the server's example data after each test.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.HomeContentCardsTest;
import com.dalvetia.calendar.database.ProblemDao;
import com.dalvetia.calendar.sync.CalendarInitializer;
import com.srewrl.cdfgdr.R;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.server.CalendarServer;

@RunWith(RobolectricTestRunner.class)
public class AboutDalvetiaActivityTest {

    /**
     * Rebuilt for each test by setUp, after the server is running.
     */
    private AboutDalvetiaActivity about;

    @Before
    public void setUp() {
        AppTest.server();
        about = Robolectric.buildActivity(AboutDalvetiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutDalvetiaActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        // Undoes any serveWith override, so the next test sees the default update answer.
        HomeContentCardsTest.serveExample();
    }

    /** Taps row n of the about table and returns the screen it starts. */
    private Intent row(int n) {
        // The table's first child is itself a ListView of rows. Both must be populated so the row
        // views exist before the click.
        ListView table = (ListView) about.findViewById(R.id.about_dalvetia_tableview);
        shadowOf(table).populateItems();
        ListView rows = (ListView) table.getChildAt(0);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(n), n, n);
        // Returns null when the click started no screen.
        return shadowOf(about).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> feedback() throws Exception {
        // Reaches the private api field of the running server, then its feedback list; each entry
        // is a map of submitted form fields.
        Field api = CalendarServer.class.getDeclaredField("api");
        api.setAccessible(true);
        Object o = api.get(AppTest.server());
        Field list = o.getClass().getDeclaredField("feedback");
        list.setAccessible(true);
        return (List<Map<String, String>>) list.get(o);
    }

    @Test
    public void aboutRowsOpenProblemsStoreAndFeedback() {
        assertEquals(about.getString(R.string.dalvetia) + " v1.0",
                ((TextView) about.findViewById(R.id.about_dalvetia_version)).getText().toString());
        // Loads the initial data, after which two problems should be in the local database.
        CalendarInitializer.init(RuntimeEnvironment.getApplication());
        AppTest.waitFor(() -> new ProblemDao(about).getAll().size() == 2);

        ProblemActivity problems = Robolectric.buildActivity(ProblemActivity.class, row(0)).setup().get();
        ListView list = (ListView) problems.findViewById(R.id.problem_list);
        shadowOf(list).populateItems();
        // Clicking the second problem opens its article, with url and title passed as extras; the
        // title arrives shortened with an ellipsis.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent article = shadowOf(problems).getNextStartedActivity();
        assertEquals("https://docs.example/doc/sync-help", article.getStringExtra("url_key"));
        assertEquals("如何同步我的事...", article.getStringExtra("title_key"));

        Intent chooser = row(1);
        // The store row wraps a market link for this package in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("market://details?id=" + about.getPackageName()),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertEquals(FeedbackActivity.class.getName(), row(2).getComponent().getClassName());
    }

    @Test
    public void feedbackReachesServerButNotWhenEmpty() throws Exception {
        // Counted first, so the new entry can be found at this index afterwards.
        int before = feedback().size();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, row(2)).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("   ");
        // Whitespace-only text is refused before anything is sent: no progress dialog and no new
        // server entry.
        screen.findViewById(R.id.feedback_submit).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, feedback().size());

        // With a user id set, the text is sent trimmed, along with version name, platform and user
        // id, and the screen finishes.
        PreferenceManager.getDefaultSharedPreferences(about).edit().putString("user_id", "7").commit();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText(" 提醒不响 ");
        screen.findViewById(R.id.feedback_submit).performClick();
        AppTest.waitFor(screen::isFinishing);
        Map<String, String> sent = feedback().get(before);
        assertEquals("提醒不响", sent.get("content"));
        assertEquals("1.0", sent.get("version_name"));
        assertEquals("Android", sent.get("platform"));
        assertEquals("7", sent.get("user_id_pk"));
        assertEquals(about.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        // With the server's default data there is no newer version, which a toast reports.
        row(3);
        AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(about.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());

        // Serves version code 2, so the next check finds an update.
        HomeContentCardsTest.serveWith("android.json", "{\"version_code\": 2, \"content\": \"2.0\", \"size\": 6.5,"
                + " \"apk_url\": \"http://downloads.example/calendar.apk\", \"notice\": \"\"}");

        // "later" keeps the offer away for three days
        row(3);
        // Waits for the offer dialog, whose message starts with the new version's content text.
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.dialog_message)).getText().toString().startsWith("2.0"));
        offer.findViewById(R.id.dialog_cancel_button).performClick();
        // Cancelling stores the time of the refusal. A check started again from this row still
        // offers the update.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(about).getLong("version_cancel_time", 0) > 0);

        row(3);
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        // Confirming shows a progress dialog titled with the downloading text.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.downloading),
                ((TextView) progress.findViewById(R.id.dialog_title)).getText().toString());
        // A one-element array lets the lambda keep the intent it took off the queue.
        Intent[] install = new Intent[1];
        AppTest.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertFalse(progress.isShowing());
        // The install intent carries the APK MIME type and a content URI from the file provider
        // for the cached download. The cached bytes must equal the file the server serves.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.dalvetia.calendar.fileProvider", install[0].getData().getAuthority());
        assertEquals("/cache/calendar.apk", install[0].getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/stub/server/data/files/calendar.apk").toPath()),
                Files.readAllBytes(new File(about.getCacheDir(), "calendar.apk").toPath()));
    }

    @Test
    public void failuresKeepTheScreenAndSaySo() throws Exception {
        // an update whose file is gone
        HomeContentCardsTest.serveWith("android.json", "{\"version_code\": 2, \"content\": \"2.0\", \"size\": 6.5,"
                + " \"apk_url\": \"http://downloads.example/gone.apk\", \"notice\": \"\"}");
        // The same offer, but for a file the server does not have.
        row(3);
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        // The failed download shows download_error and starts no install screen.
        AppTest.waitFor(() -> ShadowToast.showedToast(about.getString(R.string.download_error)));
        assertNull(shadowOf(about).getNextStartedActivity());

        // no server at all
        System.setProperty("calendar.server", "http://127.0.0.1:1");
        // With calendar.server on a local port where the test expects no answer, sending feedback
        // fails.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, row(2)).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("提醒不响");
        screen.findViewById(R.id.feedback_submit).performClick();
        // Once the progress dialog closes, internet_error is shown and the form stays open.
        AppTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(about.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
