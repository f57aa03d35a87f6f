/*
 * When the reply's code is 0, sets every PhoneReminder in the list active and saves each with
 * SpecialDayDao.updateSpecialDay, the same call CloudSyncHandler uses for special days. Replies
 * with other codes, or without a readable code, leave the items as they were.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model2.PhoneReminder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SpecialDaySyncHandler extends r {

    final List items;
    final SpecialDayDao store;

    SpecialDaySyncHandler(List items, SpecialDayDao store) {
        this.items = items;
        this.store = store;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                for (Object o : items) {
                    PhoneReminder item = (PhoneReminder) o;
                    item.setActive(true);
                    store.updateSpecialDay(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
