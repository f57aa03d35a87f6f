/*
 * Reads and writes the note table as Note2 objects. Each public method holds the instance monitor,
 * opens a handle from the shared dbHelper and closes it before returning. The listing reads hide
 * rows with is_delete set and return the newest create_time first. They differ in whether they
 * also drop rows with is_end set, whether they page, and whether they limit create_time to a
 * range. save checks whether the id exists and then routes to update or insert. toEntry maps every
 * cursor row back into a Note2.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model2.Note2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 笔记表操作
 */
public class NoteDao extends BaseDao {

	public NoteDao(Context context) {
		super(context);
	}

	/**
	 * The seven values bind by position to the table's column order. createTime is stored as epoch
	 * milliseconds, and the three booleans follow as is_end, the is_upload slot (filled from
	 * isActive) and is_delete.
	 */
	public synchronized void insert(Note2 note){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into note values (?,?,?,?,?,?,?)", new Object[]{note.getId(),
                note.getTitle(), note.getContent(), note.getCreateTime().getTime(),
                note.isEnd(), note.isActive(), note.isDeleted()});
		db.close();
	}

	/**
	 * Drops rows that are deleted or ended. SQLite's "limit offset, size" skips offset rows, so
	 * size 10 with offset 0 returns the ten newest open notes.
	 */
	public synchronized List getPage(int size, int offset) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 and is_end=0 order by create_time desc limit " +
                offset + ", " + size, new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Unlike getPage, ended notes are kept; only deleted rows are dropped.
	 */
	public synchronized List getPageAll(int size, int offset) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 order by create_time desc limit " +
				offset + ", " + size, new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	public synchronized void update(Note2 note){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// create_time is rewritten along with the other fields, and is_upload takes the value of
		// isActive. The row is matched by id, and a missing id changes nothing.
		db.execSQL("update note set title=?, content=?, create_time=?, is_end=?,is_upload=?, is_delete=? where id=?", new Object[]{
				note.getTitle(), note.getContent(), note.getCreateTime().getTime(),
				note.isEnd(), note.isActive(), note.isDeleted(), note.getId()
		});
		db.close();
	}

	public synchronized List search(String text) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The % wildcards let the text match anywhere in the title or content; % or _ inside the
		// text are wildcards too. Ended notes still match.
		String regex = "%" + text + "%";
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 and (title like ? or content like ?) order by create_time desc", new String[]{regex, regex});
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
		// Filters on is_upload only, so deleted and ended rows are included, in no stated order.
		Cursor cursor = db.rawQuery("select * from note where is_upload=0", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * insert and update each open and close their own handle. Reentrant monitors let them run
	 * while this method still holds the lock.
	 */
	public synchronized void save(Note2 note){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select 1 from note where id=?", new String[]{note.getId()});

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
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 order by create_time desc", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Same filter and order as getPage, but returns every matching row with no limit.
	 */
	public synchronized List getUnfinished(){
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 and is_end=0 order by create_time desc", new String[]{});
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
		// Half-open range: start is inclusive and end is exclusive, in create_time milliseconds.
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 and create_time>=" + start + " and create_time<" + end + " order by create_time desc", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Combines the open-note filter of getUnfinished with the half-open create_time range of
	 * getInRange.
	 */
	public synchronized List getUnfinishedInRange(long start, long end){
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from note where is_delete=0 and is_end=0 and create_time>=" + start + " and create_time<" + end + " order by create_time desc", new String[]{});
		while(cursor.moveToNext()){
			list.add(toEntry(cursor));
		}

		cursor.close();
		db.close();
		return list;
	}

	private Note2 toEntry(Cursor cursor) {
		Note2 note = null;

		// Columns are read by name. A flag is true only when its stored value equals 1, and
		// create_time milliseconds become a Date.
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		Date createTime = new Date(cursor.getLong(cursor.getColumnIndex("create_time")));
		boolean isEnd = cursor.getInt(cursor.getColumnIndex("is_end")) == 1;
		boolean isUpload = cursor.getInt(cursor.getColumnIndex("is_upload")) == 1;
		boolean isDelete = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1;
		note = new Note2(id, isUpload, isDelete, createTime, isEnd, title, content);
		return note;
	}

	/**
	 * Removes every note row, including those only flagged by is_delete.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from note");
		db.close();
	}
}
