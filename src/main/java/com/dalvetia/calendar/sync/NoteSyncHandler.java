/*
 * On a reply with code 0, sets each Note2 in the list active and writes it back through
 * NoteDao.update, one by one in list order. Other codes and JSON errors change nothing, and an
 * empty list makes success a no-op.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.model2.Note2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NoteSyncHandler extends r {

    final List items;
    final NoteDao store;

    NoteSyncHandler(List items, NoteDao store) {
        this.items = items;
        this.store = store;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                for (Object o : items) {
                    Note2 item = (Note2) o;
                    item.setActive(true);
                    store.update(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
