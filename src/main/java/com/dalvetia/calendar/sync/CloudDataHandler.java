/*
 * Receives the cloud download reply and hands successful data to CloudDataTask for parsing on an
 * AsyncTask background thread. The task reads the seven DAOs and the Context kept here through its
 * owner reference. Code 0 starts the task, while any other code forwards the server's msg string
 * to MyApplication.notifyCityChanged. A malformed reply reports event_error. The two failure
 * overloads report internet_error when given a JSON error body and server_error when given a
 * string body.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.srewrl.cdfgdr.R;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudDataHandler extends r {

    final NoteDao noteStore;
    final RemindDao scheduleStore;
    final Context context;
    final AlarmDao backlogStore;
    final BacklogDao alarmStore;
    final SpecialDayDao specialDayStore;
    final DiaryDao remindStore;
    final CollectionDao collectionStore;

    /**
     * Argument order must match the field types, because CloudDataTask pairs each field with a
     * fixed JSON array. For example, backlogStore, an AlarmDao, is used for the alarm array, and
     * alarmStore, a BacklogDao, for the backlog array.
     */
    CloudDataHandler(NoteDao noteStore, RemindDao scheduleStore
            , Context context
            , AlarmDao backlogStore, BacklogDao alarmStore, SpecialDayDao specialDayStore
            , DiaryDao remindStore, CollectionDao collectionStore) {
        this.noteStore = noteStore;
        this.scheduleStore = scheduleStore;
        this.context = context;
        this.backlogStore = backlogStore;
        this.alarmStore = alarmStore;
        this.specialDayStore = specialDayStore;
        this.remindStore = remindStore;
        this.collectionStore = collectionStore;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                // A new task is created per reply and data is passed whole, so the task reads
                // every array from this one response.
                new CloudDataTask(this, response).execute();
            } else {
                // A nonzero code with no msg key throws JSONException and falls into the catch, so
                // the user sees event_error instead.
                String msg = response.getString("msg");
                MyApplication.getInstance().notifyCityChanged(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyApplication.getInstance().notifyCityChangedById(R.string.event_error);
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        MyApplication.getInstance().notifyCityChangedById(R.string.internet_error);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String errorResponse, Throwable throwable) {
        MyApplication.getInstance().notifyCityChangedById(R.string.server_error);
    }


}
