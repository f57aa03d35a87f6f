/*
 * Handles a full refresh of JestDetailActivity's list: each overload completes the
 * pull-to-refresh, an accepted body is parsed by JestRepository.parseJest and replaces the
 * adapter's items, and a non-empty result is also stored on MyApplication with a forecast change
 * notice; the Throwable overloads show a network error.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.sync.JestRepository;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JestDetailListCallback extends com.b.a.a.r {
    final JestDetailActivity activity;

    JestDetailListCallback(JestDetailActivity jestDetailActivity) {
        super();
        activity = jestDetailActivity;
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        // Completed before parsing so a JSONException or a rejected body still ends the refresh.
        activity.listView.onRefreshComplete();

        try {
            if(HttpHelper.isResponseOk(activity, jsonObject)) {
                List jestList = JestRepository.parseJest(jsonObject);
                activity.adapter.setItems(jestList);
                activity.adapter.notifyDataSetChanged();
                // An empty result still clears the list shown here but keeps the jests held by
                // MyApplication.
                if(jestList.size() > 0) {
                    MyApplication.getInstance().setJests(jestList);
                    MyApplication.getInstance().notifyForecastChanged();
                }
            }
        } catch (JSONException jsonException ) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void a(int i, e_2[] httpHeaders,
                  Throwable throwable, JSONObject jsonObject) {
        HttpHelper.showNetworkError(activity, i);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, String s, Throwable throwable) {
        HttpHelper.showNetworkError(activity, i);
        activity.listView.onRefreshComplete();
    }
}
