/*
 * Exercises the news list for channel "3". It starts from the cached page, refreshes by pulling,
 * retries a failed load-more and opens a story in the in-app browser. The pull and failLoadMore
 * helpers come from JestDetailActivityTest.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.News;
import com.dalvetia.calendar.sync.NewsRepository;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.srewrl.cdfgdr.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void newsListPagesAndOpensInBrowser() {
        AppTest.server();
        NewsRepository.loadNews(RuntimeEnvironment.getApplication());
        AppTest.waitFor(() -> MyApplication.getInstance().getNewsMap() != null);
        // Kept for an identity check: a different list object under "3" means the pull replaced
        // the cache.
        List cached = (List) MyApplication.getInstance().getNewsMap().get("3");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "3")).setup().get();
        PullToRefreshListView pullView = (PullToRefreshListView) activity.findViewById(R.id.news_detail_pull_refresh_list);
        ListView list = pullView.getRefreshableView();
        // 20 cached items, four to a row
        assertEquals(5, activity.adapter.getCount());

        JestDetailActivityTest.pull(pullView);
        AppTest.waitFor(() -> MyApplication.getInstance().getNewsMap().get("3") != cached);
        // The refreshed first page still holds 20 items, so still 5 rows.
        assertEquals(5, activity.adapter.getCount());

        // a load more that fails asks for page 2 again the next time
        JestDetailActivityTest.failLoadMore(activity, list, 4);
        // the end of the list asks for page 2: its 2 items follow the 20 (no full row of four)
        list.setSelection(4);
        shadowOf(list).populateItems();
        // getItem throws IndexOutOfBoundsException until the second page is appended, so the wait
        // reads that as not yet.
        AppTest.waitFor(() -> {
            try {
                return ((News) activity.adapter.getItem(5)).getTitle().endsWith("21条");
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        });

        list.setSelection(0);
        shadowOf(list).populateItems();
        // The first story of the first row must open WebBrowserActivity with its URL and the news
        // flag set.
        list.getChildAt(0).findViewById(R.id.item_news_content_first).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://news.example/3/1.html", browser.getStringExtra("url_key"));
        assertTrue(browser.getBooleanExtra("news_key", false));
    }
}
