/*
 * Keeps the holiday table, whose rows hold an id, a _date string and an integer _type, in step
 * with lists of CityEntry. Every member synchronizes on the one static LOCK, so instance reads,
 * batch writes and the static seed never overlap, even across separate instances. saveHolidays
 * upserts a whole batch over one writable handle. getAll and getSpecialDays read rows back as
 * CityEntry objects. seed fills the table through a database handle that the caller supplies and
 * keeps open.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.data.CityEntry;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao extends BaseDao {

	/**
	 * Static, so it is shared by every HolidayDao and by seed; the check-then-write in
	 * saveHolidays therefore cannot interleave with another instance's work.
	 */
	private static final Byte[] LOCK = new Byte[]{};

	public HolidayDao(Context context) {
		super(context);
	}

	/**
	 * Each element must be a CityEntry, or the cast throws ClassCastException. The id is bound as
	 * text for the lookup, and the cursor is closed before moving to the next entry.
	 */
	public void saveHolidays(List cities) {
		synchronized (LOCK){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for(Object o : cities){
				CityEntry entry = (CityEntry) o;
				Cursor cursor = db.rawQuery("select * from holiday where id=?", new String[]{entry.getId() + ""});
				if(cursor.moveToFirst()){
					String date = cursor.getString(cursor.getColumnIndex("_date"));
					int type = cursor.getInt(cursor.getColumnIndex("_type"));
					// An existing row is rewritten only when its date or type differs, so saving
					// an unchanged list does no writes at all.
					if(!date.equals(entry.getDate()) || type != entry.getType()){
						db.execSQL("update holiday set _date=?, _type=? where id=?", new Object[]{entry.getDate(), entry.getType(), entry.getId()});
					}
				}else{
					db.execSQL("insert into holiday values (?,?,?)", new Object[]{entry.getId(), entry.getDate(), entry.getType()});
				}
				cursor.close();
			}
			db.close();
		}
	}

	public List getAll() {
		synchronized (LOCK){
			List list = new ArrayList();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from holiday", new String[]{});
			while(cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String date = cursor.getString(cursor.getColumnIndex("_date"));
				int type = cursor.getInt(cursor.getColumnIndex("_type"));
				CityEntry item = new CityEntry(id, date, type);
				list.add(item);
			}

			cursor.close();
			db.close();
			return list;
		}
	}

	public List getSpecialDays(){
		synchronized (LOCK){
			List list = new ArrayList();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Keeps only rows whose _type is 2, in ascending id order; with the seeded rows this
			// returns ids 72, 80, 90, 94, 102 and 103.
			Cursor cursor = db.rawQuery("select * from holiday where _type=2 order by id", new String[]{});
			while(cursor.moveToNext()){
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String date = cursor.getString(cursor.getColumnIndex("_date"));
				int type = cursor.getInt(cursor.getColumnIndex("_type"));
				CityEntry item = new CityEntry(id, date, type);
				list.add(item);
			}

			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * Unlike saveHolidays, this does not look for existing ids before inserting. It also leaves
	 * the passed handle open, because the caller owns it.
	 */
	public static void seed(SQLiteDatabase sqLiteDatabase) {
		synchronized (LOCK){
			List cities = new ArrayList();
			cities.add(new CityEntry(69, "2016-01-01", 1));
			cities.add(new CityEntry(70, "2016-01-02", 1));
			cities.add(new CityEntry(71, "2016-01-03", 1));
			cities.add(new CityEntry(72, "2016-02-06", 2));
			cities.add(new CityEntry(73, "2016-02-07", 1));
			cities.add(new CityEntry(74, "2016-02-08", 1));
			cities.add(new CityEntry(75, "2016-02-09", 1));
			cities.add(new CityEntry(76, "2016-02-10", 1));
			cities.add(new CityEntry(77, "2016-02-11", 1));
			cities.add(new CityEntry(78, "2016-02-12", 1));
			cities.add(new CityEntry(79, "2016-02-13", 1));
			cities.add(new CityEntry(80, "2016-02-14", 2));
			cities.add(new CityEntry(81, "2016-04-02", 1));
			cities.add(new CityEntry(82, "2016-04-03", 1));
			cities.add(new CityEntry(83, "2016-04-04", 1));
			cities.add(new CityEntry(84, "2016-04-30", 1));
			cities.add(new CityEntry(85, "2016-05-01", 1));
			cities.add(new CityEntry(86, "2016-05-02", 1));
			cities.add(new CityEntry(87, "2016-06-09", 1));
			cities.add(new CityEntry(88, "2016-06-10", 1));
			cities.add(new CityEntry(89, "2016-06-11", 1));
			cities.add(new CityEntry(90, "2016-06-12", 2));
			cities.add(new CityEntry(91, "2016-09-15", 1));
			cities.add(new CityEntry(92, "2016-09-16", 1));
			cities.add(new CityEntry(93, "2016-09-17", 1));
			cities.add(new CityEntry(94, "2016-09-18", 2));
			cities.add(new CityEntry(95, "2016-10-01", 1));
			cities.add(new CityEntry(96, "2016-10-02", 1));
			cities.add(new CityEntry(97, "2016-10-03", 1));
			cities.add(new CityEntry(98, "2016-10-04", 1));
			cities.add(new CityEntry(99, "2016-10-05", 1));
			cities.add(new CityEntry(100, "2016-10-06", 1));
			cities.add(new CityEntry(101, "2016-10-07", 1));
			cities.add(new CityEntry(102, "2016-10-08", 2));
			cities.add(new CityEntry(103, "2016-10-09", 2));
			// Inserts the 35 seeded rows, ids 69 through 103, in list order.
			for (Object city : cities) {
				CityEntry cityEntry = (CityEntry) city;
				sqLiteDatabase.execSQL("insert into holiday values (?,?,?)", new Object[]{cityEntry.getId(), cityEntry.getDate(), cityEntry.getType()});
			}
		}
	}
}
