/*
 * Fetches news for a list of category ids and sends the signed reply to NewsCallback. That
 * callback calls parseNews, which turns the reply into a map from each key under news to its list
 * of News items.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.News;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsRepository {

    public static void loadNews(Context context) {
        String api = "http://203.0.113.10/api/news";
        Map<String, String> params = new HashMap<>();
        // Test mode requests only ids 3, 6, 15 and 18; otherwise every id from 0 to 19 is sent.
        if (MyApplication.getInstance().isTestMode()) {
            params.put("ids", "3,6,15,18");
        } else {
            params.put("ids", "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19");
        }
        params.put("action", "all");
        HttpHelper.addSignature(context, api, params);

        a_2 loader = new a_2();
        loader.a(api, new ah(params), new NewsCallback());
    }

    public static Map<String, List<News>> parseNews(JSONObject json) throws JSONException {
        Map<String, List<News>> newsMap = new HashMap<>();

        JSONObject news = json.getJSONObject("news");
        // Each key of the news object becomes one map key and also the type stored on every item
        // beneath it.
        Iterator<String> iterator = news.keys();
        while (iterator.hasNext()) {
            String type = iterator.next();
            List<News> list = new ArrayList<>();

            JSONObject subItem = news.getJSONObject(type);
            // pagebean and contentlist are required for every type; a type without them throws and
            // discards the whole map.
            JSONObject pageObject = subItem.getJSONObject("pagebean");
            JSONArray contentList = pageObject.getJSONArray("contentlist");
            for (int i = 0; i < contentList.length(); i++) {
                JSONObject item = contentList.getJSONObject(i);
                // Item fields are optional: a missing contentImg, title, url or date leaves that
                // field null rather than failing the parse.
                String img = null;
                if (item.has("contentImg")) {
                    img = item.getString("contentImg");
                }
                String title = null;
                if (item.has("title")) {
                    title = item.getString("title");
                }
                String link = null;
                if (item.has("url")) {
                    link = item.getString("url");
                }
                String date = null;
                if (item.has("date")) {
                    date = item.getString("date");
                }

                list.add(new News(type, img, title, link, date));
            }

            newsMap.put(type, list);
        }

        return newsMap;
    }
}
