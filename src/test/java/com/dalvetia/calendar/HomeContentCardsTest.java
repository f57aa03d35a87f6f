/*
 * Runs the app's start-up loads against a local CalendarServer, opens MainCalendarActivity and
 * checks the cards in its current list, what their clicks start, and the update dialog. serveWith
 * changes the data by copying the example data directory to a temporary one with one file
 * overwritten, starting a second server on it and pointing the "calendar.server" system property
 * there. serveExample, also run after each test, points the property back at the shared server
 * from AppTest and stops the second one. The tests clear the cached advertisements before calling
 * start again, because a list already in the application would end start's wait before the new
 * data arrived.
 */
package com.dalvetia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvetia.calendar.activity.AboutDalvetiaActivity;
import com.dalvetia.calendar.activity.JestDetailActivity;
import com.dalvetia.calendar.activity.NewsDetailActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.sync.CalendarInitializer;
import com.srewrl.cdfgdr.R;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stub.server.CalendarServer;

/** The home's content cards (news, jests, ads) and the quiet update check, from the app's start-up loads. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentCardsTest {

    /**
     * The second server started by serveWith. It is static so that the static serveExample can
     * stop it, and it is null while the shared server is in use.
     */
    private static CalendarServer other;
    private ActivityController<MainCalendarActivity> controller;
    private MainCalendarActivity main;

    /** A server stand-in on a copy of the example data with one file replaced; the app's hosts point at it. */
    public static void serveWith(String file, String json) throws Exception {
        // The shared server must exist first: its one-time start writes the system property, and
        // if that ran later (start calls AppTest.server) it would point the app away from this
        // copy.
        AppTest.server();
        Path from = new File("stubs/stub/server/data").toPath();
        Path to = Files.createTempDirectory("data");
        // Files.walk holds directories open, so the stream is closed here. It visits a directory
        // before its contents, so each directory is copied (created empty) before the files inside
        // it. The root is skipped because the temporary directory already exists.
        try (Stream<Path> all = Files.walk(from)) {
            // Casting the method reference to Iterable allows a plain for loop, so an IOException
            // from Files.copy can leave this method as a checked exception.
            for (Path p : (Iterable<Path>) all::iterator) {
                if (!p.equals(from)) {
                    Files.copy(p, to.resolve(from.relativize(p).toString()));
                }
            }
        }
        // With no options, writeString truncates the copied file or creates it if the example data
        // lacks it.
        Files.writeString(to.resolve(file), json);
        // The URL uses port() and not the 0 passed to start.
        other = CalendarServer.start(0, to.toFile());
        System.setProperty("calendar.server", "http://127.0.0.1:" + other.port());
    }

    /** Puts the app back on the shared server stand-in. */
    public static void serveExample() {
        System.setProperty("calendar.server", "http://127.0.0.1:" + AppTest.server().port());
        if (other != null) {
            other.stop();
            other = null;
        }
    }

    @After
    public void tearDown() {
        serveExample();
    }

    /** The start-up loads (LaunchActivity), then the main screen. */
    private void start() {
        // When a test calls start twice, the earlier main screen is destroyed before the new one
        // replaces it in main.
        if (controller != null) {
            controller.destroy();
        }
        AppTest.server();
        MyApplication app = MyApplication.getInstance();
        CalendarInitializer.init(app);
        // The wait ends when news and jests are loaded and either ads exist or a newer version was
        // found. Values still cached from an earlier start satisfy it at once.
        AppTest.waitFor(() -> app.getNewsMap() != null && app.getJests() != null
                && (app.getAdvertisements() != null || app.hasNewVersion()));
        // setup() takes the activity through create, start and resume and makes it visible, so
        // currentListView is filled.
        controller = Robolectric.buildActivity(MainCalendarActivity.class, new Intent(app, MainCalendarActivity.class)).setup();
        main = controller.get();
    }

    /** Today's card of this type as the list shows it; clicks on the row go through the list's listener. */
    private View card(int type) {
        return card(type, null);
    }

    /** The same, drawn into a view the list recycles. */
    private View card(int type, View recycled) {
        ListView list = main.currentListView;
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // The adapter's item id is the card type. The first row with that id is used, and null
            // is returned if none matches.
            if (list.getAdapter().getItemId(p) == type) {
                // The row is drawn straight from the adapter and never attached to the list.
                View v = list.getAdapter().getView(p, recycled, list);
                // Because the view is not a child of the list, a click on it would not reach the
                // list's item listener. This listener forwards the click, passing the card type as
                // the item id.
                v.setOnClickListener(x -> list.performItemClick(v, list.getPositionForView(v), type));
                return v;
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next one, and
     * it returns null when nothing else was started.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newsCardsTurnAndOpen() {
        start();
        View news = card(103);
        assertEquals(main.getString(R.string.news_3), text(news, R.id.item_main_title));
        assertTrue(text(news, R.id.item_news_content_first_title).endsWith("第1条"));
        // Each of these types must also have a card in today's list.
        for (int type : new int[] {106, 115, 118}) {
            assertTrue(card(type) != null);
        }
        news.findViewById(R.id.item_main_title_refresh).performClick();
        // The card is drawn again because the earlier view still shows the old entries. The first
        // entry has moved from item 1 to item 5.
        news = card(103);
        assertTrue(text(news, R.id.item_news_content_first_title).endsWith("第5条"));

        news.findViewById(R.id.item_news_content_first).performClick();
        Intent page = next();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The browser gets the entry's link in the "url_key" extra.
        assertEquals("http://news.example/3/5.html", page.getStringExtra("url_key"));
        news.findViewById(R.id.item_main_more).performClick();
        Intent more = next();
        assertEquals(NewsDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("3", more.getStringExtra("id"));
    }

    @Test
    public void jestCardTurnsAndOpensTheList() {
        start();
        View jest = card(9);
        assertTrue(text(jest, R.id.item_jest_content).startsWith("1."));
        jest.findViewById(R.id.item_main_title_refresh).performClick();
        assertTrue(text(card(9), R.id.item_jest_content).startsWith("2."));
        // The click goes to a freshly drawn card, after the refresh.
        card(9).findViewById(R.id.item_jest_content_layout).performClick();
        assertEquals(JestDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void adCardOpensBrowserShopOrFortuneLinks() throws Exception {
        start();
        View ad = card(8);
        assertEquals("夏季特惠", text(ad, R.id.item_advertisement_main_title));
        // The type label is hidden for this ad and shown for the shop ad below.
        assertEquals(View.GONE, ad.findViewById(R.id.item_advertisement_main_type).getVisibility());
        ad.performClick();
        assertEquals("http://ads.example/summer.html", next().getStringExtra("url_key"));

        // a shop ad (type 1) goes to the shop app, which is not installed: nothing opens
        serveWith("ads.json", "[{\"title\": \"店铺推荐\", \"image_url\": \"http://images.example/news.png\","
                + " \"link\": \"http://ads.example/shop.html\", \"type\": 1, \"is_on\": 1}]");
        // Without clearing the cache, start's wait would pass at once on the example ads.
        MyApplication.getInstance().setAdvertisements(null);
        start();
        ad = card(8);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.item_advertisement_main_type).getVisibility());
        ad.performClick();
        // The shop app is not installed, so no activity was started.
        assertNull(next());
        // The second server is stopped before serveWith replaces it, so it is not left running.
        serveExample();

        // This ad has an empty title, image and link and type 3, so the card drawn is the one with
        // the fortune links.
        serveWith("ads.json", "[{\"title\": \"\", \"image_url\": \"\", \"link\": \"\", \"type\": 3, \"is_on\": 1}]");
        MyApplication.getInstance().setAdvertisements(null);
        start();
        View fortune = card(8);
        fortune.findViewById(R.id.item_advertisement_main_zxf2).performClick();
        assertEquals("http://ads.example/appclient/web_calculate.php?sn=Lover&id=21", next().getStringExtra("url_key"));

        // the ads come back while the screen is open: the card is drawn again into the recycled fortune view
        serveExample();
        // The loads run again on the example data while the main screen stays open.
        CalendarInitializer.init(MyApplication.getInstance());
        AppTest.waitFor(() -> MyApplication.getInstance().getAdvertisements() != null);
        assertEquals("夏季特惠", text(card(8, fortune), R.id.item_advertisement_main_title));
    }

    @Test
    public void quietCheckOffersUpdateOrShowsNotice() throws Exception {
        serveWith("android.json", "{\"version_code\": 2, \"content\": \"2.0\", \"size\": 6.5,"
                + " \"apk_url\": \"http://downloads.example/calendar.apk\", \"notice\": \"\"}");
        start();
        // The dialog appears only after the background check finishes, so the test waits for it.
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.have_new_version), text(offer.findViewById(R.id.dialog_main), R.id.dialog_title));
        assertTrue(MyApplication.getInstance().isUpdateAvailable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.actionbar_backbutton_badge_layout).getVisibility());
        // Cancel is the "later" choice, which the second half of this test relies on.
        offer.findViewById(R.id.dialog_cancel_button).performClick();
        // the about screen marks "check update" as new
        ListView table = Robolectric.buildActivity(AboutDalvetiaActivity.class).setup().get().findViewById(R.id.about_dalvetia_tableview);
        // Row 0 of the about table is itself a ListView. Its fourth row, at index 3, carries the
        // badge.
        ListView rows = (ListView) table.getAdapter().getView(0, null, table);
        assertEquals("new", text(rows.getAdapter().getView(3, null, rows), R.id.item_table_badge));
        serveExample();

        // within three days of "later" only the notice shows
        serveWith("android.json", "{\"version_code\": 2, \"content\": \"2.0\", \"size\": 6.5,"
                + " \"apk_url\": \"http://downloads.example/calendar.apk\", \"notice\": \" 服务维护 \"}");
        start();
        // The latest dialog stays offer until another one is shown, so this waits for the new one.
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        // The spaces around the notice are trimmed before it is shown.
        assertEquals("服务维护", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main), R.id.dialog_message));
    }
}
