/*
 * Handles the reply to a full news load, and every path ends the pull-to-refresh. The JSON
 * override replaces the adapter's items with the parsed list and caches a non-empty result in the
 * application under newsId. The overrides that take a Throwable show a network error.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadHandler extends r {
    final NewsDetailActivity activity;

    NewsLoadHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        // Called before parsing, so the refresh indicator stops even when the body is rejected or
        // parsing throws.
        activity.listView.onRefreshComplete();
        try {
            if (HttpHelper.isResponseOk(activity, response)) {
                List data = activity.parseNews(response);
                // setItems replaces the list, so an empty result clears it.
                activity.adapter.setItems(data);
                activity.adapter.notifyDataSetChanged();
                // An empty result still clears the list but is not cached, so whatever the
                // application already holds under newsId is kept.
                if (data.size() > 0) {
                    MyApplication.getInstance().putNews(activity.newsId, data);
                    MyApplication.getInstance().notifyMapChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        HttpHelper.showNetworkError(activity, statusCode);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        HttpHelper.showNetworkError(activity, statusCode);
        activity.listView.onRefreshComplete();
    }
}
