/*
 * Handles a load-more page for JestDetailActivity: the page loader's footer is reset on every
 * outcome, an accepted body is parsed by JestRepository.parseJest and appended to the adapter, and
 * the Throwable overloads show a network error and step activity.page back by one.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.dalvetia.calendar.sync.JestRepository;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JestDetailRefreshCallback extends com.b.a.a.r {
    final JestDetailActivity activity;

    JestDetailRefreshCallback(JestDetailActivity jestDetailActivity) {
        super();
        activity = jestDetailActivity;
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        activity.pageLoader.resetFooter();

        try {
            if(HttpHelper.isResponseOk(activity, jsonObject)) {
                List jestList = JestRepository.parseJest(jsonObject);
                // Appended rather than replaced, unlike JestDetailListCallback; a JSONException is
                // only printed, leaving page unchanged with no new items.
                activity.adapter.addItems(jestList);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException jsonException ) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void a(int i, e_2[] httpHeaders,
                  Throwable throwable, JSONObject jsonObject) {
        HttpHelper.showNetworkError(activity, i);
        // The page was not loaded, so the next load more asks for it again.
        activity.page--;
        activity.pageLoader.resetFooter();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, String s, Throwable throwable) {
        HttpHelper.showNetworkError(activity, i);
        activity.page--;
        activity.pageLoader.resetFooter();
    }
}
