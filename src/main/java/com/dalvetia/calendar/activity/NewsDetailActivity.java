/*
 * Lists the news items of one category, whose id comes from the intent, starting from the
 * application's cached news map and adding pull-to-refresh and load-more. Both actions post a
 * signed request to the news endpoint with page, id and action "one"; refresh resets page to 1,
 * while load-more increments it first. Responses go to handler objects built with this activity,
 * and parseNews turns a response's JSON into News items.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvetia.calendar.adapter.detail.NewsDetailAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.News;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;

public class NewsDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, LoadMoreCallback {

    String newsId;
    PullToRefreshListView listView;
    LoadMoreController loader;
    NewsDetailAdapter adapter;
    int page = 1;//将要加载的页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Intent intent = getIntent();
        newsId = intent.getStringExtra("id");

        ZPActionBar bar = getZPActionBar();
        bar.setTitle(News.resolveTitleResId(newsId));

        listView = (PullToRefreshListView) findViewById(R.id.news_detail_pull_refresh_list);
        listView.setOnRefreshListener(this);

        ListView actualListView = listView.getRefreshableView();
        List news;
        Map map = MyApplication.getInstance().getNewsMap();
        // With no map the list starts empty; with a map lacking this id, map.get returns null and
        // that is what the adapter receives.
        if (map == null) {
            news = new ArrayList<News>();
        } else {
            news = (List) map.get(newsId);
        }
        loader = new LoadMoreController(this, actualListView, this);
        loader.attachLoadMore();

        adapter = new NewsDetailAdapter(this, news);
        loader.showFooter();
        actualListView.setAdapter(adapter);
        loader.removeFooter();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Refresh always restarts from the first page.
        page = 1;
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("id", newsId);
        params.put("action", "one");
        HttpHelper.addSignature(this, "http://203.0.113.10/api/news", params);
        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        // Refresh responses go to NewsLoadHandler, while onLoadMore uses NewsRefreshHandler.
        client.a("http://203.0.113.10/api/news", new com.b.a.a.ah(params), new NewsLoadHandler(this));
    }

    @Override
    public boolean hasMore() {
        // Always true, so load-more never stops on its own.
        return true;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request: right after creation page is 1, so the first load-more
        // asks for page 2.
        page++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("id", newsId);
        params.put("action", "one");
        HttpHelper.addSignature(this, "http://203.0.113.10/api/news", params);
        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        client.a("http://203.0.113.10/api/news", new com.b.a.a.ah(params), new NewsRefreshHandler(this));
    }

    /**
     * Expects news.pagebean.contentlist; every element needs contentImg, title, url and date, or
     * getString throws and the whole parse fails. Each item is tagged with this screen's newsId,
     * and an empty array gives an empty list.
     */
    public List parseNews(JSONObject jsonResult) throws JSONException {
        List list = new ArrayList();
        JSONObject newsObject = jsonResult.getJSONObject("news");
        JSONObject pagebeanObject = newsObject.getJSONObject("pagebean");
        JSONArray array = pagebeanObject.getJSONArray("contentlist");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String imageUrl = object.getString("contentImg");
            String title = object.getString("title");
            String detailUrl = object.getString("url");
            String date = object.getString("date");

            News news = new News(newsId, imageUrl, title, detailUrl, date);
            list.add(news);
        }
        return list;
    }
}
