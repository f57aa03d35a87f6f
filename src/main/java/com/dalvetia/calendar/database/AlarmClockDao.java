/*
 * Maps an event id to a stable integer request code in the alarm_clock table. The row is created
 * on first use so the autoincrement column supplies the number, and later calls for the same id
 * return the same code.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AlarmClockDao extends BaseDao {

	public AlarmClockDao(Context context) {
		super(context);
	}

	public synchronized int getOrCreateRequestCode(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select request_code from alarm_clock where event_id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{id});
		int requestCode;
		if (cursor.moveToFirst()) {
			requestCode = cursor.getInt(cursor.getColumnIndex("request_code"));
		} else {
			// Only event_id is written so SQLite assigns request_code; execSQL returns no
			// generated key, so the row is read back with the same query.
			db.execSQL("insert into alarm_clock (event_id) values (?)", new Object[]{id});
			Cursor newCursor = db.rawQuery(sql, new String[]{id});
			newCursor.moveToFirst();
			requestCode = newCursor.getInt(cursor.getColumnIndex("request_code"));
			newCursor.close();
		}
		cursor.close();
		db.close();
		return requestCode;
	}
}
