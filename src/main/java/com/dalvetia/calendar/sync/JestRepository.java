/*
 * Requests page 1 of jest content with a signed parameter map and routes the reply to
 * JestCallback, which calls parseJest. parseJest maps each entry of jest.contentlist to a JestItem
 * built from its title, text and ct fields.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.model.data.JestItem;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JestRepository {

    public static void loadJest(Context context) {
        String api = "http://203.0.113.10/api/jest";
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        HttpHelper.addSignature(context, api, params);

        a_2 loader = new a_2();
        loader.a(api, new ah(params), new JestCallback());
    }

    public static List<JestItem> parseJest(JSONObject obj) throws JSONException {
        JSONObject jest = obj.getJSONObject("jest");
        JSONArray contentList = jest.getJSONArray("contentlist");
        List<JestItem> itemList = new ArrayList<>();
        for (int i = 0; i < contentList.length(); i++) {
            JSONObject item = contentList.getJSONObject(i);
            // getString throws if any of the three fields is missing, so one incomplete entry
            // makes the whole parse fail and JestCallback stores nothing.
            String oneDay = item.getString("title");
            String content = item.getString("text");
            String created = item.getString("ct");
            itemList.add(new JestItem(oneDay, content, created));
        }
        return itemList;
    }
}
