/*
 * Once a JSON reply reports code 0, marks a batch of Checklist records active and writes each back
 * through BacklogDao. The list is raw, so every element must be a Checklist. Otherwise the cast
 * throws ClassCastException, which the JSONException handler does not catch.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.model2.Checklist;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AlarmSyncHandler extends r {

    final List items;
    final BacklogDao store;

    AlarmSyncHandler(List items, BacklogDao store) {
        this.items = items;
        this.store = store;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                for (Object o : items) {
                    Checklist item = (Checklist) o;
                    item.setActive(true);
                    store.update(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
