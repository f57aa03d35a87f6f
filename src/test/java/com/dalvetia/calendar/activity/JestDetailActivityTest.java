/*
 * Drives the jest detail screen under Robolectric. It loads the jest cache, builds the screen,
 * then pages, fails a load-more, pulls to refresh and shares, in that order. The two static
 * helpers are also called from NewsDetailActivityTest, so both list screens share these gestures
 * and the server-property swap.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.sync.JestRepository;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JestDetailActivityTest {

    /** A finger drawn down the pull-to-refresh view, as the user pulls the list. */
    static void pull(View v) {
        // All three events share one down and event time; only y changes, a 290 px drag from y 10
        // to y 300.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    /** Scrolls to the last row with the server unreachable, and waits for the failed load more. */
    static void failLoadMore(Activity activity, ListView list, int last) {
        // The previous base URL is kept so the finally block can put it back for the loads that
        // follow in the same test.
        String server = System.getProperty("calendar.server");
        System.setProperty("calendar.server", "http://127.0.0.1:9");
        try {
            list.setSelection(last);
            // setSelection alone lays out no rows here; populating them lets the list's scroll
            // handling reach the last row and start the load.
            shadowOf(list).populateItems();
            AppTest.waitFor(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("calendar.server", server);
        }
    }

    @Test
    public void jestsPageAndShare() {
        AppTest.server();
        JestRepository.loadJest(RuntimeEnvironment.getApplication());
        AppTest.waitFor(() -> MyApplication.getInstance().getJests() != null);
        JestDetailActivity activity = Robolectric.buildActivity(JestDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JestDetailActivity.class)).setup().get();
        PullToRefreshListView pullView = (PullToRefreshListView) activity.findViewById(R.id.jest_detail_pull_refresh_list);
        ListView list = pullView.getRefreshableView();
        // The first page fills the adapter with 20 jests.
        assertEquals(20, activity.adapter.getCount());

        // a load more that fails asks for the same page the next time
        failLoadMore(activity, list, 19);
        // The same last row is selected again after the failure. A count of 25 shows the retried
        // page was fetched and its 5 items appended.
        list.setSelection(19);
        shadowOf(list).populateItems();
        AppTest.waitFor(() -> activity.adapter.getCount() == 25);

        list.setSelection(0);
        shadowOf(list).populateItems();
        // Pulling from the top replaces the list with a fresh first page, so the count drops from
        // 25 back to 20.
        pull(pullView);
        AppTest.waitFor(() -> activity.adapter.getCount() == 20);

        View row = list.getChildAt(0);
        row.findViewById(R.id.item_main_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = sheet.getContentView().findViewById(R.id.sheet_share_grid);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5, the last of the six share targets, starts an activity whose sms_body extra
        // must equal the first row's jest text.
        grid.performItemClick(null, 5, 5);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(((android.widget.TextView) row.findViewById(R.id.item_jest_content)).getText(), sms.getStringExtra("sms_body"));
    }
}
