/*
 * Once a reply reports code 0, sets each Reminder2 in the list active and saves it with
 * RemindDao.update. Items are updated one at a time, so a failing cast or update partway leaves
 * the earlier items saved and the rest untouched. Other codes change nothing.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Reminder2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ScheduleSyncHandler extends r {

    final List items;
    final RemindDao store;

    ScheduleSyncHandler(List items, RemindDao store) {
        this.items = items;
        this.store = store;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                for (Object o : items) {
                    Reminder2 item = (Reminder2) o;
                    item.setActive(true);
                    store.update(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
