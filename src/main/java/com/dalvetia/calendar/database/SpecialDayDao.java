/*
 * Stores and loads special days in the special_day table, whose rows carry an integer type and a
 * phone string on top of the reminder fields, and readSpecialDay turns each row into a
 * PhoneReminder with its Reminder and RepeatRule parts. Each query method opens a handle, walks
 * the cursor, then closes cursor and handle. Most listings skip soft-deleted rows, while
 * clearAllSpecialDays deletes outright. save routes to insertSpecialDay or updateSpecialDay by id,
 * and every method except readSpecialDay and the constructor is synchronized on the instance.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.RepeatRule;

import java.util.ArrayList;
import java.util.List;

public class SpecialDayDao extends BaseDao {

    public SpecialDayDao(Context context) {
        super(context);
    }

    /**
     * Removes every row outright instead of setting is_delete.
     */
    public synchronized void clearAllSpecialDays() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from special_day");
        db.close();
    }

    /**
     * Uses updateSpecialDay when a row with this id exists and insertSpecialDay otherwise; both
     * are synchronized on this instance, so the nested calls re-enter the lock already held.
     */
    public synchronized void save(PhoneReminder reminder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("select 1 from special_day where id=?",
                new String[] { reminder.getId() });
        if (c.moveToFirst()) {
            updateSpecialDay(reminder);
        } else {
            insertSpecialDay(reminder);
        }

        c.close();
        db.close();

    }

    /**
     * Keeps non-deleted rows that are still ahead or that repeat: remind_time must exceed
     * ahead_time plus the current time, unless repeat_type differs from the bound constant. With
     * remind_time 5000, ahead_time 1000 and now 4500, 5000 is not above 5500, so a row with the
     * bound repeat_type is dropped.
     */
    public synchronized List<PhoneReminder> listDueReminders() {
        List<PhoneReminder> list = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from special_day where is_delete=0 and ("
            + "remind_time>ahead_time+" + System.currentTimeMillis()
            + " or repeat_type<>?) order by remind_time desc",
            new String[] { "\u4e0d\u91cd\u590d" });
        while (cursor.moveToNext()) {
            list.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * A coarse SQL cut uses start in place of now and >= in place of >, then
     * isRemindingBetween(start, end) decides; matching rows are read from the cursor again rather
     * than reusing r.
     */
    public synchronized List<PhoneReminder> listInRange(long start, long end) {
        List<PhoneReminder> allRemind = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from special_day"
            + " where is_delete=0 and (remind_time>=ahead_time+" + start
            + " or repeat_type<>?) order by remind_time desc",
            new String[]{"\u4e0d\u91cd\u590d"});

        while (cursor.moveToNext()) {
            PhoneReminder r = readSpecialDay(cursor);
            if(r.isRemindingBetween(start, end)) {
                allRemind.add(readSpecialDay(cursor));
            }
        }
        cursor.close();

        db.close();
        return allRemind;
    }

    public synchronized void insertSpecialDay(PhoneReminder specialDay) {
        Reminder ahead = specialDay.getAheadTime();
        RepeatRule repeat = specialDay.getRepeatRule();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Thirteen positional values in table column order: id, type, content, phone, remind_time,
        // remind_time_status, ahead_time, ahead_time_type, repeat_type, repeat_interval,
        // repeat_custom_intervals, then is_upload from isActive() and is_delete from isDeleted().
        // Adding or reordering table columns breaks this statement.
        db.execSQL("insert into special_day"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] { specialDay.getId(),
                        specialDay.getType(),
                        specialDay.getContent(),
                        specialDay.getPhone(),
                        specialDay.getRemindTime().getTimeInMillis(),
                        specialDay.getRemindTimeStatus(),
                        ahead.getTime(), ahead.getType(),
                        repeat.getRepeatType(),
                        repeat.getInterval(), repeat.getCustomIntervalsString(),
                        specialDay.isActive(),
                        specialDay.isDeleted() });
        db.close();
    }

    public synchronized void updateSpecialDay(PhoneReminder specialDay) {
        Reminder ahead = specialDay.getAheadTime();
        RepeatRule repeat = specialDay.getRepeatRule();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Named columns make this independent of column order; id comes last to fill the where
        // clause, and booleans are stored as 1 or 0.
        db.execSQL(
                "update special_day"
                        + " set type=?, content=?, phone=?, remind_time=?, remind_time_status=?, ahead_time=?, ahead_time_type=?, "
                        + "repeat_type=?, repeat_interval=?, repeat_custom_intervals=?, is_upload=?, is_delete=? where id=?",
                new Object[] { specialDay.getType(), specialDay.getContent(),
                        specialDay.getPhone(),
                        specialDay.getRemindTime().getTimeInMillis(),
                        specialDay.getRemindTimeStatus(),
                        ahead.getTime(), ahead.getType(),
                        repeat.getRepeatType(), repeat.getInterval(),
                        repeat.getCustomIntervalsString(), specialDay.isActive(),
                        specialDay.isDeleted(), specialDay.getId() });
        db.close();
    }

    /**
     * All non-deleted special days, newest remind_time first, unpaged.
     */
    public synchronized List<PhoneReminder> listAll() {
        List<PhoneReminder> allSpecialDay = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from "
                + "special_day where is_delete=0 order by "
                + "remind_time desc", new String[] {});
        while (cursor.moveToNext()) {
            allSpecialDay.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return allSpecialDay;
    }

    /**
     * The keyword is bound inside % wildcards, so it may appear anywhere in content; any % or _ it
     * contains acts as a LIKE wildcard too.
     */
    public synchronized List<PhoneReminder> searchByKeyword(String keyword) {
        List<PhoneReminder> list = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from special_day"
            + " where is_delete=0 and content like ?"
            + " order by remind_time desc", new String[] { "%" + keyword + "%" });
        while (cursor.moveToNext()) {
            list.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Paged form of listDueReminders. SQLite takes the first LIMIT number as the offset, so limit
     * 10 with offset 0 becomes "limit 0, 10", the first ten rows, and offset 10 gives rows 11 to
     * 20.
     */
    public synchronized List<PhoneReminder> listPage(int limit, int offset) {
        List<PhoneReminder> list = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from "
                + "special_day"
                + " where is_delete=0 and ("
                + "remind_time>ahead_time+" + System.currentTimeMillis()
            + " or repeat_type<>?) order by "
            + "remind_time desc limit "
                + offset + ", " + limit, new String[] {"\u4e0d\u91cd\u590d"});
        while (cursor.moveToNext()) {
            list.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Pages through every non-deleted row, newest first, with no time or repeat filter.
     */
    public synchronized List<PhoneReminder> listPageAll(int limit, int offset) {
        List<PhoneReminder> allSpecialDay = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from "
                + "special_day where is_delete=0 order by "
                + "remind_time desc limit "
                + offset + ", " + limit, new String[] {});
        while (cursor.moveToNext()) {
            allSpecialDay.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return allSpecialDay;
    }

    /**
     * Returns rows with is_upload=0 whatever their is_delete value, in no set order.
     */
    public synchronized List<PhoneReminder> listNotUploaded() {
        List<PhoneReminder> list = new ArrayList<PhoneReminder>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from special_day where is_upload=0", new String[]{});
        while (cursor.moveToNext()) {
            list.add(readSpecialDay(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Reads the current row by column name; is_upload and is_delete become true only for the value
     * 1. The cursor is not advanced, so callers drive moveToNext.
     */
    public PhoneReminder readSpecialDay(Cursor c){
        String id = c.getString(c.getColumnIndex("id"));
        int type = c.getInt(c.getColumnIndex("type"));
        String content = c.getString(c.getColumnIndex("content"));
        String phone = c.getString(c.getColumnIndex("phone"));
        CalendarDay reminderDate = new CalendarDay(c.getLong(c
                .getColumnIndex("remind_time")));
        int remindStatus = c.getInt(c.getColumnIndex("remind_time_status"));
        long aheadTime = c.getLong(c.getColumnIndex("ahead_time"));
        int aheadTimeType = c.getInt(c.getColumnIndex("ahead_time_type"));
        String repeatType = c.getString(c.getColumnIndex("repeat_type"));
        int repeatInterval = c.getInt(c.getColumnIndex("repeat_interval"));
        String repeatCustomIntervals = c.getString(c.getColumnIndex("repeat_custom_intervals"));
        boolean isUploaded = c.getInt(c.getColumnIndex("is_upload")) == 1;
        boolean isDeleted = c.getInt(c.getColumnIndex("is_delete")) == 1;

        Reminder ahead = new Reminder(aheadTimeType, aheadTime);
        RepeatRule repeat = new RepeatRule(repeatType, repeatInterval, repeatCustomIntervals);
        return new PhoneReminder(id, isUploaded, isDeleted, type, content, phone, reminderDate, remindStatus, ahead, repeat);
    }


}
