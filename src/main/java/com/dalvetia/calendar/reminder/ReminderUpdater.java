/*
 * Each add or update writes one record through its DAO, then keeps dependent state in line.
 * Schedules, alarms and special days are also scheduled or cancelled through AlarmScheduler. Every
 * change ends with the matching CloudSync upload, and schedule and special-day changes also send
 * the calendar widget update broadcast. clearAll cancels pending alarms for schedules, alarms and
 * special days before deleting the data of all seven DAOs.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.content.Intent;

import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.sync.CloudSync;

import java.util.List;

public class ReminderUpdater {

    public static void addNote(Context context, Note2 note) {
        new NoteDao(context).insert(note);
        CloudSync.uploadNotes(context);
    }

    public static void updateNote(Context context, Note2 note) {
        new NoteDao(context).update(note);
        CloudSync.uploadNotes(context);
    }

    /**
     * The broadcast is sent only after the insert, so a widget that refreshes from the database
     * would already see the new row.
     */
    public static void addSchedule(Context context, Reminder2 schedule) {
        new RemindDao(context).insert(schedule);
        AlarmScheduler.scheduleEvent(context, schedule);
        CloudSync.uploadReminds(context);
        context.sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE"));
    }

    public static void updateSchedule(Context context, Reminder2 schedule) {
        new RemindDao(context).update(schedule);
        // A deleted schedule and one whose ahead-time type is 2 both get their alarm cancelled,
        // but the row itself is still kept through the update above.
        boolean toCancel = schedule.isDeleted()
                || schedule.getAheadTime().getType() == 2;
        if (toCancel) {
            AlarmScheduler.cancelEvent(context, schedule);
        } else {
            AlarmScheduler.scheduleEvent(context, schedule);
        }
        // The upload and the broadcast run on both branches, so deleted schedules are synced and
        // the widget is refreshed as well.
        CloudSync.uploadReminds(context);
        context.sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE"));
    }

    public static void addAlarm(Context context, Alarm alarm) {
        new AlarmDao(context).insert(alarm);
        // Scheduling here runs whatever isEnabled returns; only updateAlarm checks that flag.
        AlarmScheduler.scheduleAlarm(context, alarm);
        CloudSync.uploadAlarms(context);
        // The input-method alarm flag is set from this one alarm alone, not from the whole
        // set.
        InputMethodHelper.setAlarmEnabled(context, true);
    }

    public static void updateAlarm(Context context, Alarm alarm) {
        new AlarmDao(context).update(alarm);
        // Disabling or deleting this alarm turns the flag off whatever other alarms
        // hold.
        if (alarm.isDeleted() || !alarm.isEnabled()) {
            AlarmScheduler.cancelAlarm(context, alarm);
            InputMethodHelper.setAlarmEnabled(context, false);
        } else {
            // An enabled alarm that is not deleted is rescheduled and turns the input-method flag
            // back on.
            AlarmScheduler.scheduleAlarm(context, alarm);
            InputMethodHelper.setAlarmEnabled(context, true);
        }
        CloudSync.uploadAlarms(context);
    }

    public static void addBacklog(Context context, Checklist backlog) {
        new BacklogDao(context).insert(backlog);
        CloudSync.uploadBacklogs(context);
    }

    public static void updateBacklog(Context context, Checklist backlog) {
        new BacklogDao(context).update(backlog);
        CloudSync.uploadBacklogs(context);
    }

    public static void addSpecialDay(Context context, PhoneReminder specialDay) {
        // Special days use their own insertSpecialDay and updateSpecialDay calls but follow the
        // same order as schedules: store, schedule, upload, broadcast.
        new SpecialDayDao(context).insertSpecialDay(specialDay);
        AlarmScheduler.scheduleSpecialDay(context, specialDay);
        CloudSync.uploadSpecialDays(context);
        context.sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE"));
    }

    public static void updateSpecialDay(Context context, PhoneReminder specialDay) {
        new SpecialDayDao(context).updateSpecialDay(specialDay);
        // Same cancel rule as updateSchedule: deleted, or an ahead-time type of 2.
        boolean toCancel = specialDay.isDeleted()
                || specialDay.getAheadTime().getType() == 2;
        if (toCancel) {
            AlarmScheduler.cancelSpecialDay(context, specialDay);
        } else {
            AlarmScheduler.scheduleSpecialDay(context, specialDay);
        }
        CloudSync.uploadSpecialDays(context);
        context.sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE"));
    }

    public static void addDiary(Context context, Note diary) {
        new DiaryDao(context).insert(diary);
        CloudSync.uploadDiaries(context);
    }

    public static void updateDiary(Context context, Note diary) {
        new DiaryDao(context).update(diary);
        CloudSync.uploadDiaries(context);
    }

    public static void addCollection(Context context, Collection2 collection) {
        // The upload runs whatever insertIfAbsent did with the record.
        new CollectionDao(context).insertIfAbsent(collection);
        CloudSync.uploadCollections(context);
    }

    public static void updateCollection(Context context, Collection2 collection) {
        new CollectionDao(context).update(collection);
        CloudSync.uploadCollections(context);
    }

    // 取消所有已设定的提醒，并清空本地数据
    public static void clearAll(Context context) {
        NoteDao noteDao = new NoteDao(context);
        RemindDao remindDao = new RemindDao(context);
        AlarmDao alarmDao = new AlarmDao(context);
        BacklogDao backlogDao = new BacklogDao(context);
        SpecialDayDao specialDayDao = new SpecialDayDao(context);
        DiaryDao diaryDao = new DiaryDao(context);
        CollectionDao collectionDao = new CollectionDao(context);

        // Cancelling has to come before the deletes below, because the listAll calls need the rows
        // still present to know which alarms to cancel.
        List<Reminder2> schedules = remindDao.listAll();
        for (Reminder2 reminder : schedules) {
            AlarmScheduler.cancelEvent(context, reminder);
        }
        List<Alarm> alarms = alarmDao.listAll();
        for (Alarm alarm : alarms) {
            AlarmScheduler.cancelAlarm(context, alarm);
        }
        for (PhoneReminder specialDay : specialDayDao.listAll()) {
            AlarmScheduler.cancelSpecialDay(context, specialDay);
        }

        // Notes, backlogs, diaries and collections have no alarms, so they are only deleted. No
        // CloudSync upload or widget broadcast follows in this method.
        noteDao.deleteAll();
        remindDao.clearAllRemind();
        alarmDao.deleteAll();
        backlogDao.deleteAll();
        specialDayDao.clearAllSpecialDays();
        diaryDao.deleteAll();
        collectionDao.deleteAll();
    }
}
