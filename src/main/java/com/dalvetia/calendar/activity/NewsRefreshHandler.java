/*
 * Handles the reply for the next page of news. A JSON body that passes isResponseOk is parsed and
 * appended to the adapter. Failures show a network error and step page back by one, and every path
 * resets the load-more footer.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NewsRefreshHandler extends r {
    final NewsDetailActivity activity;

    NewsRefreshHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        // Reset first, so the footer leaves its loading state even if parsing throws.
        activity.loader.resetFooter();
        try {
            // A body rejected here does not roll page back; only the overrides that take a
            // Throwable do.
            if (HttpHelper.isResponseOk(activity, response)) {
                List data = activity.parseNews(response);
                // Appends rather than replaces, so the parsed rows go after the existing ones.
                activity.adapter.addItems(data);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        HttpHelper.showNetworkError(activity, statusCode);
        // The page was not loaded, so the next load more asks for it again.
        activity.page--;
        activity.loader.resetFooter();
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        HttpHelper.showNetworkError(activity, statusCode);
        // Same rollback as the other failure path; for example, page 3 goes back to 2.
        activity.page--;
        activity.loader.resetFooter();
    }
}
