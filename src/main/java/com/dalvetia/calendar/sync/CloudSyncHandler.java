/*
 * Handles the reply to an upload of seven kinds of local records. On success it marks the uploaded
 * records active and starts the download through CloudSync.fetchAll. Each list is paired with the
 * DAO that updates it, and every element is cast to that pair's model type before setActive(true)
 * and the update call. A nonzero code shows the server's msg through
 * MyApplication.notifyCityChanged, and a malformed reply shows event_error. The two failure
 * overloads show internet_error or server_error, as CloudDataHandler does.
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
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.srewrl.cdfgdr.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudSyncHandler extends r {

    /**
     * Each list holds the records of one kind that were sent, and the loops below fix its element
     * type. For example, alarms must hold Checklist objects, which go to alarmStore, a BacklogDao.
     */
    final List notes;
    final NoteDao noteStore;
    final List schedules;
    final RemindDao scheduleStore;
    final List backlogs;
    final AlarmDao backlogStore;
    final List alarms;
    final BacklogDao alarmStore;
    final List specialDays;
    final SpecialDayDao specialDayStore;
    final List reminds;
    final DiaryDao remindStore;
    final List collections;
    final CollectionDao collectionStore;
    final Context context;

    /**
     * Lists and DAOs come in matched pairs. Swapping two DAO arguments fails to compile, but a
     * swapped List compiles and only fails later with ClassCastException in the update loops.
     */
    CloudSyncHandler(List note, NoteDao noteStore, List schedule, RemindDao scheduleStore
            , List backlog, AlarmDao backlogStore, List alarm, BacklogDao alarmStore
            , List specialDay, SpecialDayDao specialDayStore, List remind, DiaryDao remindStore
            , List collection, CollectionDao collectionStore
            , Context context) {
        this.notes = note;
        this.noteStore = noteStore;
        this.schedules = schedule;
        this.scheduleStore = scheduleStore;
        this.backlogs = backlog;
        this.backlogStore = backlogStore;
        this.alarms = alarm;
        this.alarmStore = alarmStore;
        this.specialDays = specialDay;
        this.specialDayStore = specialDayStore;
        this.reminds = remind;
        this.remindStore = remindStore;
        this.collections = collection;
        this.collectionStore = collectionStore;

        this.context = context;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            // Records are marked active only after the server accepts the whole batch with code 0.
            // On any other outcome they are not modified.
            if (code == 0) {
                for (Object o : notes) {
                    Note2 item = (Note2) o;
                    item.setActive(true);
                    noteStore.update(item);
                }

                for (Object o : schedules) {
                    Reminder2 item = (Reminder2) o;
                    item.setActive(true);
                    scheduleStore.update(item);
                }

                for (Object o : backlogs) {
                    Alarm item = (Alarm) o;
                    item.setActive(true);
                    backlogStore.update(item);
                }

                for (Object o : alarms) {
                    Checklist item = (Checklist) o;
                    item.setActive(true);
                    alarmStore.update(item);
                }

                for (Object o : specialDays) {
                    PhoneReminder item = (PhoneReminder) o;
                    item.setActive(true);
                    // Special days are saved with updateSpecialDay rather than update, unlike the
                    // other six kinds.
                    specialDayStore.updateSpecialDay(item);
                }

                for (Object o : reminds) {
                    Note item = (Note) o;
                    item.setActive(true);
                    remindStore.update(item);
                }

                for (Object o : collections) {
                    Collection2 item = (Collection2) o;
                    item.setActive(true);
                    collectionStore.update(item);
                }

                // fetchAll is called last, after all seven update loops finish. A
                // ClassCastException in any loop is not caught here and skips the download.
                CloudSync.fetchAll(context, noteStore, scheduleStore, backlogStore
                        , alarmStore, specialDayStore, remindStore, collectionStore);
            } else {
                // A missing msg key throws and ends in the catch, which shows event_error instead.
                String msg = response.getString("msg");
                MyApplication.getInstance().notifyCityChanged(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyApplication.getInstance().notifyCityChangedById(R.string.event_error);
        }
    }

    /**
     * Both failure overloads ignore status, headers and body and show only a fixed string
     * resource.
     */
    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        MyApplication.getInstance().notifyCityChangedById(R.string.internet_error);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String errorResponse, Throwable throwable) {
        MyApplication.getInstance().notifyCityChangedById(R.string.server_error);
    }

}
