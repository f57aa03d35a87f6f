/*
 * Stores and loads reminders in the remind table through the dbHelper inherited from BaseDao, and
 * readRemind turns each row into a Reminder2 with its Reminder (ahead time) and RepeatRule parts.
 * Each query method opens a handle, walks the cursor, then closes cursor and handle, so nothing
 * stays open between calls. Deletion is mostly a soft is_delete flag that the listing queries
 * skip, while clearAllRemind removes rows outright. save picks insert or update by whether the id
 * exists, and every method except readRemind and the constructor is synchronized on the instance.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;

import java.util.ArrayList;
import java.util.List;

public class RemindDao extends BaseDao {

    public RemindDao(Context context) {
        super(context);
    }

    /**
     * Returns one page of reminders that are still ahead or that repeat, newest remind_time first.
     * A row passes when remind_time exceeds ahead_time plus the current time, or when its
     * repeat_type differs from the bound constant: remind_time 10000, ahead_time 500 and now 9000
     * give 10000 > 9500, so it is kept. SQLite reads "limit a, b" as offset a then count b, so
     * limit 20 with offset 40 becomes "limit 40, 20", which is rows 41 to 60.
     */
    public synchronized List<Reminder2> listPage(int limit, int offset) {
        List<Reminder2> list = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from remind where is_delete=0 and ("
            + "remind_time>ahead_time+" + System.currentTimeMillis()
            + " or repeat_type<>?) order by remind_time desc limit "
            + offset + ", " + limit, new String[] { "\u4e0d\u91cd\u590d" });
        while (cursor.moveToNext()) {
            list.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Same paging as listPage with no time or repeat filter, so past one-off reminders are
     * included; only soft-deleted rows are skipped.
     */
    public synchronized List<Reminder2> listPageAll(int limit, int offset) {
        List<Reminder2> list = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from remind where is_delete=0 order by "
            + "remind_time desc limit " + offset + ", " + limit, new String[] {});
        while (cursor.moveToNext()) {
            list.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * The keyword is bound inside % wildcards, so it can match anywhere in content; any % or _ it
     * contains also acts as a LIKE wildcard.
     */
    public synchronized List<Reminder2> searchByKeyword(String keyword) {
        List<Reminder2> list = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from remind where is_delete=0 and "
            + "content like ? order by remind_time desc", new String[] { "%" + keyword + "%" });
        while (cursor.moveToNext()) {
            list.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Every non-deleted reminder, newest remind_time first, unpaged.
     */
    public synchronized List<Reminder2> listAll() {
        List<Reminder2> allRemind = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from remind where is_delete=0 order by "
            + "remind_time desc", new String[] {});
        while (cursor.moveToNext()) {
            allRemind.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return allRemind;
    }

    /**
     * Unpaged form of listPage's filter; the current time is read once, when the SQL string is
     * built.
     */
    public synchronized List<Reminder2> listDueReminders() {
        List<Reminder2> allRemind = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from remind where is_delete=0 and ("
            + "remind_time>ahead_time+" + System.currentTimeMillis()
            + " or repeat_type<>?) order by remind_time desc",
            new String[] { "\u4e0d\u91cd\u590d" });
        while (cursor.moveToNext()) {
            allRemind.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return allRemind;
    }

    /**
     * Two-stage filter: SQL keeps non-deleted rows whose remind_time is at least ahead_time plus
     * start, or that repeat, and each candidate is then tested in Java with
     * isRemindingBetween(start, end).
     */
    public synchronized List<Reminder2> listInRange(long start, long end) {
        List<Reminder2> allRemind = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from remind"
            + " where is_delete=0 and (remind_time>=ahead_time+" + start
            + " or repeat_type<>?) order by remind_time desc",
            new String[]{"\u4e0d\u91cd\u590d"});

        while (cursor.moveToNext()) {
            Reminder2 r = readRemind(cursor);
            // The row is read a second time for the list, so the stored object is a separate
            // instance from r.
            if(r.isRemindingBetween(start, end)) {
                allRemind.add(readRemind(cursor));
            }
        }
        cursor.close();

        db.close();
        return allRemind;
    }

    /**
     * There is no is_delete condition, so soft-deleted rows with is_upload=0 are returned too, in
     * no set order.
     */
    public synchronized List<Reminder2> listNotUploaded() {
        List<Reminder2> list = new ArrayList<Reminder2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from remind where is_upload=0", new String[]{});
        while (cursor.moveToNext()) {
            list.add(readRemind(cursor));
        }
        cursor.close();

        db.close();
        return list;
    }

    /**
     * Physically removes every row, unlike the is_delete flag the listing queries honour.
     */
    public synchronized void clearAllRemind() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from remind");
        db.close();
    }

    /**
     * Upsert by id: the probe decides between update and insert, and each of those opens and
     * closes its own writable handle.
     */
    public synchronized void save(Reminder2 reminder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("select 1 from remind where id=?",
                new String[] { reminder.getId() });
        if (c.moveToFirst()) {
            update(reminder);
        } else {
            insert(reminder);
        }
        c.close();
        db.close();
    }

    public synchronized void insert(Reminder2 reminder) {
        Reminder ahead = reminder.getAheadTime();
        RepeatRule repeat = reminder.getRepeatRule();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The positional insert depends on the table's column order: id, content, remind_time,
        // remind_time_status, ahead_time, ahead_time_type, the three repeat fields, then is_upload
        // from isActive() and is_delete from isDeleted(). Booleans bound here are stored as 1 or
        // 0, which is what readRemind compares against.
        db.execSQL("insert into remind values (?,?,?,?,?,?,?,?,?,?,?)", new Object[] { reminder.getId(),
                reminder.getContent(), reminder.getRemindTime().getTimeInMillis(),
                reminder.getRemindTimeStatus(),ahead.getTime(), ahead.getType(),
                repeat.getRepeatType(), repeat.getInterval(), repeat.getCustomIntervalsString(), reminder.isActive(), reminder.isDeleted() });
        db.close();
    }

    public synchronized void update(Reminder2 reminder) {
        Reminder ahead = reminder.getAheadTime();
        RepeatRule repeat = reminder.getRepeatRule();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Columns are named, so this does not depend on column order; id is bound last because it
        // fills the where clause.
        db.execSQL("update remind"
                + " set content=?, remind_time=?, remind_time_status=?, ahead_time=?, ahead_time_type=?, "
                + "repeat_type=?, repeat_interval=?, repeat_custom_intervals=?, is_upload=?, is_delete=? where id=?",
                new Object[] { reminder.getContent(), reminder.getRemindTime().getTimeInMillis(),
                    reminder.getRemindTimeStatus(),
                    ahead.getTime(), ahead.getType(),
                    repeat.getRepeatType(), repeat.getInterval(), repeat.getCustomIntervalsString(),
                    reminder.isActive(), reminder.isDeleted(), reminder.getId()});
        db.close();
    }

    /**
     * Reads the cursor's current row by column name without moving the cursor; a flag counts as
     * set only when it holds exactly 1.
     */
    public Reminder2 readRemind(Cursor c){
        String id = c.getString(c.getColumnIndex("id"));
        String content = c.getString(c.getColumnIndex("content"));
        CalendarDay reminderDate = new CalendarDay(c.getLong(c.getColumnIndex("remind_time")));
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

        Reminder2 reminder = new Reminder2(id, isUploaded, isDeleted, content, reminderDate, remindStatus, ahead, repeat);
        return reminder;
    }
}
