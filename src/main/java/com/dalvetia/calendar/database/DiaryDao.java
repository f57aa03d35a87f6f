/*
 * Reads and writes the diary table, turning each row into a Note and each Note back into bound
 * column values. Every public method holds the instance monitor, opens its own handle from the
 * shared dbHelper and closes it before returning, so calls on one instance run one at a time. The
 * listing reads keep only rows with is_delete 0 and return the newest datetime first.
 * getUnuploaded filters on is_upload alone. save picks update or insert by checking whether the id
 * already exists.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记表操作
 */
public class DiaryDao extends BaseDao {

	public DiaryDao(Context context) {
		super(context);
	}

	/**
	 * Values bind by position, so their order must match the diary table's column order. The
	 * reminder is stored as epoch milliseconds, and the eighth value, isActive, fills the slot
	 * that update names is_upload.
	 */
	public synchronized void insert(Note note){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into diary values (?,?,?,?,?,?,?,?,?)", new Object[]{note.getId(), note.getTitle(),
                note.getContent(), note.getReminder().getTimeInMillis(), note.getDatetimeStatus(),
                note.getLocation(), note.getMood(), note.isActive(), note.isDeleted()});
		db.close();
	}

	/**
	 * SQLite reads "limit offset, size" as skipping offset rows and then returning up to size, so
	 * size 20 with offset 40 yields rows 41 to 60, which is the third page of 20.
	 */
	public synchronized List getPage(int size, int offset) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from diary where is_delete=0 order by datetime desc limit " +
                offset + ", " + size, new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	public synchronized void update(Note note){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows are matched by id, and the id itself is never rewritten; if no row has that id,
		// nothing changes.
		db.execSQL("update diary set title=?, content=?, datetime=?, datetime_status=?, location=?, mood=?, is_upload=?, is_delete=? where id=?", new Object[]{
                note.getTitle(), note.getContent(), note.getReminder().getTimeInMillis(),
                note.getDatetimeStatus(), note.getLocation(), note.getMood(),
                note.isActive(), note.isDeleted(), note.getId()
		});
		db.close();
	}

	public synchronized List search(String text) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Wrapping the text in % wildcards lets LIKE match it anywhere in the title or content; a
		// % or _ typed inside the text also acts as a wildcard.
		String regex = "%" + text + "%";
		Cursor cursor = db.rawQuery("select * from diary where is_delete=0 and (title like ? or content like ?) order by datetime desc", new String[]{regex, regex});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	public synchronized List getUnuploaded(){
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// With no is_delete filter and no ORDER BY, rows flagged as deleted are returned too, in
		// whatever order SQLite yields.
		Cursor cursor = db.rawQuery("select * from diary where is_upload=0", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Only the existence of the id is checked here. update or insert then opens and closes its own
	 * handle, and Java monitors are reentrant, so this thread can call them while it already holds
	 * the lock.
	 */
	public synchronized void save(Note note){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select 1 from diary where id=?", new String[]{note.getId()});

		if(cursor.moveToFirst()){
			update(note);
		}else{
			insert(note);
		}

		cursor.close();
		db.close();
	}

	public synchronized List getAll() {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from diary where is_delete=0 order by datetime desc", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	public synchronized List getInRange(long start, long end) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The range is half-open: start is included and end is excluded, both in the same epoch
		// milliseconds that insert stores.
		Cursor cursor = db.rawQuery("select * from diary where is_delete=0 and (datetime>=" + start + " and datetime<" + end + ") order by datetime desc", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Columns are looked up by name, so column order does not matter here. A flag counts as true
	 * only when its stored value is exactly 1, and datetime milliseconds are turned back into a
	 * CalendarDay.
	 */
	private Note toEntry(Cursor cursor) {
		Note note = null;

		String id = cursor.getString(cursor.getColumnIndex("id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		CalendarDay reminder = new CalendarDay(cursor.getLong(cursor.getColumnIndex("datetime")));
		int datetimeStatus = cursor.getInt(cursor.getColumnIndex("datetime_status"));
		String location = cursor.getString(cursor.getColumnIndex("location"));
		int mood = cursor.getInt(cursor.getColumnIndex("mood"));
		boolean isUpload = cursor.getInt(cursor.getColumnIndex("is_upload")) == 1;
		boolean isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1;
		note = new Note(id, isUpload, isDelete, title, content, reminder, datetimeStatus, location, mood);
		return note;
	}

	/**
	 * Removes every row, including those that only carry the is_delete flag, which the listing
	 * queries otherwise hide.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from diary");
		db.close();
	}
}
