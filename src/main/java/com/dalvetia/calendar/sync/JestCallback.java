/*
 * Stores parsed jest items in MyApplication and fires notifyForecastChanged when the JSON overload
 * gets code 0 and at least one item. A nonzero code or an empty list leaves the stored items
 * unchanged, and JSON errors are only logged.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.JestItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class JestCallback extends r {
    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int ok = response.getInt("code");
            if (ok == 0) {
                List<JestItem> itemList = JestRepository.parseJest(response);
                if (itemList.size() > 0) {
                    MyApplication.getInstance().setJests(itemList);
                    MyApplication.getInstance().notifyForecastChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
