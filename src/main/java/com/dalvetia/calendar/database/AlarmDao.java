/*
 * Persists Alarm objects in the alarm table and rebuilds them from rows. Writes flatten the
 * alarm's RepeatRule and RingtoneConfig into columns, and every read goes through readAlarm, which
 * rebuilds both objects using the DAO's Context for the ringtone. Each public method opens its own
 * database handle and closes it before returning. save chooses between insert and update by
 * checking whether the id already exists. Rows flagged is_delete stay in the table and are hidden
 * only by the listing and search queries.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.model2.RingtoneConfig;

import java.util.ArrayList;
import java.util.List;

public class AlarmDao extends BaseDao {

	public AlarmDao(Context context) {
		super(context);
	}

	public synchronized void insert(Alarm alarm) {
		RepeatRule repeatRule = alarm.getRepeat();
		RingtoneConfig ringtone = alarm.getRingtone();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The insert is positional, so the value order must match the table's column order: the
		// twelve columns from the create statement, then ignore_holiday, which an alter table
		// appends and so comes last.
		db.execSQL("insert into alarm values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{
						alarm.getId(),
						alarm.getLabel(),
						alarm.getHour(),
						alarm.getMinute(),
						repeatRule.getRepeatType(),
						repeatRule.getInterval(),
						repeatRule.getCustomIntervalsString(),
						ringtone.ringtoneType,
						ringtone.ringtonePosition,
						alarm.isEnabled(),
						alarm.isActive(),
						alarm.isDeleted(),
						alarm.isIgnoreHoliday()
				});
		db.close();
	}

	/**
	 * Returns alarms not flagged deleted, sorted by hour and then minute, so 6:30 comes before
	 * 7:05.
	 */
	public synchronized List listAll() {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from alarm where is_delete=0 order by _hour, _minute";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			alarmList.add(readAlarm(cursor));
		}
		cursor.close();
		db.close();
		return alarmList;
	}

	/**
	 * Deleted rows are included too, since only is_upload is tested.
	 */
	public synchronized List listNotUploaded() {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from alarm where is_upload=0";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			alarmList.add(readAlarm(cursor));
		}
		cursor.close();
		db.close();
		return alarmList;
	}

	public synchronized List searchByLabel(String label) {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from alarm where is_delete=0 and label like ? order by _hour, _minute";
		// The label is wrapped in % wildcards so it matches anywhere in the stored label; any % or
		// _ inside the label also acts as a wildcard because it is not escaped.
		Cursor cursor = db.rawQuery(sql, new String[]{"%" + label + "%"});
		while (cursor.moveToNext()) {
			alarmList.add(readAlarm(cursor));
		}
		cursor.close();
		db.close();
		return alarmList;
	}

	public synchronized void update(Alarm alarm) {
		RepeatRule repeatRule = alarm.getRepeat();
		RingtoneConfig ringtone = alarm.getRingtone();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Columns are named here, so order does not depend on the schema. isActive is written to
		// is_upload, matching how readAlarm reads that column back into the active flag.
		db.execSQL("update alarm set label=?, _hour=?, _minute=?, repeat_type=?, repeat_interval=?, repeat_custom_intervals=?, ringtone_type=?, ringtone_position=?, is_on=?, ignore_holiday=?, is_upload=?, is_delete=? where id=?",
				new Object[]{
						alarm.getLabel(),
						alarm.getHour(),
						alarm.getMinute(),
						repeatRule.getRepeatType(),
						repeatRule.getInterval(),
						repeatRule.getCustomIntervalsString(),
						ringtone.ringtoneType,
						ringtone.ringtonePosition,
						alarm.isEnabled(),
						alarm.isIgnoreHoliday(),
						alarm.isActive(),
						alarm.isDeleted(),
						alarm.getId()
				});
		db.close();
	}

	/**
	 * Upsert keyed on id: an existing row is overwritten in full by update, otherwise a new row is
	 * inserted.
	 */
	public synchronized void save(Alarm alarm) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select 1 from alarm where id=?", new String[]{alarm.getId()});
		if (cursor.moveToFirst())
			update(alarm);
		else
			insert(alarm);
		cursor.close();
		db.close();
	}

	/**
	 * Columns are looked up by name, so this works for any select * row of alarm. Integer flags
	 * count as true only when they equal exactly 1.
	 */
	public Alarm readAlarm(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String label = cursor.getString(cursor.getColumnIndex("label"));
		int hour = cursor.getInt(cursor.getColumnIndex("_hour"));
		int minute = cursor.getInt(cursor.getColumnIndex("_minute"));
		String repeatType = cursor.getString(cursor.getColumnIndex("repeat_type"));
		int interval = cursor.getInt(cursor.getColumnIndex("repeat_interval"));
		String customIntervalsStr = cursor.getString(cursor.getColumnIndex("repeat_custom_intervals"));
		int ringtoneType = cursor.getInt(cursor.getColumnIndex("ringtone_type"));
		int ringtonePosition = cursor.getInt(cursor.getColumnIndex("ringtone_position"));
		boolean enabled = cursor.getInt(cursor.getColumnIndex("is_on")) == 1;
		boolean ignoreHoliday = cursor.getInt(cursor.getColumnIndex("ignore_holiday")) == 1;
		boolean active = cursor.getInt(cursor.getColumnIndex("is_upload")) == 1;
		boolean deleted = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1;

		RepeatRule repeatRule = new RepeatRule(repeatType, interval, customIntervalsStr);
		RingtoneConfig whichRingtone = new RingtoneConfig(getContext(), ringtoneType, ringtonePosition);
		return new Alarm(id, active, deleted, label, hour, minute, repeatRule, whichRingtone, enabled, ignoreHoliday);
	}

	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from alarm");
		db.close();
	}
}
