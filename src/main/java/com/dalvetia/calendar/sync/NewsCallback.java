/*
 * Stores the news map from parseNews in MyApplication and fires notifyMapChanged, but only when
 * the JSON overload sees code 0 and at least one type key. Otherwise the stored map is left as it
 * was, and JSON errors are only logged.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.News;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsCallback extends r {
    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int ok = response.getInt("code");
            if (ok == 0) {
                Map<String, List<News>> newsMap = NewsRepository.parseNews(response);
                if (newsMap.size() > 0) {
                    MyApplication.getInstance().setNewsMap(newsMap);
                    MyApplication.getInstance().notifyMapChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
