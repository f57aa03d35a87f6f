/*
 * Opens calendar.db at schema version 4 and builds or migrates its tables. onCreate runs every
 * schema step in order, so a new install ends up with the same tables as a migrated one. onUpgrade
 * runs only the steps that come after the stored version. The holiday, tool and problem tables are
 * filled by the seeding helpers during creation.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "calendar.db";

	private static final int DATABASE_VERSION = 4;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createTables must run first, because addIgnoreHolidayColumn alters the alarm table it
		// creates.
		createTables(db);
		addIgnoreHolidayColumn(db);
		createSpecialDayTables(db);
		createSkinTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// Each case runs all later steps, so oldVer=2 creates the special day tables and then the
		// skin table. newVer is not consulted, and an oldVer of 4 or above does nothing.
		switch (oldVer) {
			case 1:
				addIgnoreHolidayColumn(db);
				createSpecialDayTables(db);
				createSkinTable(db);
				break;
			case 2:
				createSpecialDayTables(db);
				createSkinTable(db);
				break;
			case 3:
				createSkinTable(db);
				break;
			default:
				break;
		}

	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL("create table note (id varchar(32) null,title varchar(255) null,content text null," +
				"create_time int8 null,is_end int null," +
				"is_upload int null,is_delete int null)");

		db.execSQL("create table remind (id varchar(32) null,content varchar(255) null,remind_time int8 null," +
				"remind_time_status int null,ahead_time int8 null,ahead_time_type int null," +
				"repeat_type varchar(5) null,repeat_interval int null,repeat_custom_intervals varchar(13) null," +
				"is_upload int null,is_delete int null)");

		db.execSQL("create table alarm (id varchar(32) null,label varchar(255) null,_hour int null," +
				"_minute int null,repeat_type int null,repeat_interval int null,repeat_custom_intervals varchar(13) null," +
				"ringtone_type int null,ringtone_position int null,is_on int null," +
				"is_upload int null,is_delete int null)");

		db.execSQL("create table backlog (id varchar(32) null," + "create_time int8 null,is_upload int null," + "is_delete int null)");

		db.execSQL("create table backlog_item (id varchar(32) null,_text varchar(255) null," +
				"is_complete int null,is_editing int null,position int null)");

		// request_code is the autoincrement key that AlarmClockDao.getOrCreateRequestCode hands
		// out.
		db.execSQL("create table alarm_clock (request_code integer primary key autoincrement,event_id varchar(32) null)");

		// holiday
		db.execSQL("create table holiday (id int null,_date varchar(10) null,_type int null)");
		// Seeding writes through the same db handle that onCreate received.
		HolidayDao.seed(db);

		// tool
		db.execSQL("create table tool (id int null,title varchar(45) null,url varchar(255) null,js varchar(1024) null)");
		ToolDao.insertDefaultTools(db);

		// problem
		db.execSQL("create table problem (id int null,title varchar(45) null,url varchar(255) null)");
		ProblemDao.seedProblems(db);
	}

	private void addIgnoreHolidayColumn(SQLiteDatabase db) {
		// The default 0 gives existing alarm rows a false ignore-holiday flag.
		db.execSQL("alter table alarm add ignore_holiday int default 0");
	}

	private void createSpecialDayTables(SQLiteDatabase db) {
		db.execSQL("create table special_day (id varchar(32) null,type int null,content varchar(255) null,phone varchar(45) null," +
				"remind_time int8 null,remind_time_status int null,ahead_time int8 null,ahead_time_type int null," +
				"repeat_type varchar(5) null,repeat_interval int null,repeat_custom_intervals varchar(13) null," +
				"is_upload int null,is_delete int null)");

		db.execSQL("create table diary (id varchar(32) null,title varchar(255) null,content text null,datetime int8 null," +
				"datetime_status int null,location varchar(255) null,mood int null," +
				"is_upload int null,is_delete int null)");

		db.execSQL("create table collection (id varchar(32) null,news_id varchar(2) null,title varchar(45) null," +
				"url varchar(255) null,image_url varchar(255) null,type varchar(45) null," +
				"create_time int8 null,is_upload int null,is_delete int null)");
	}

	private void createSkinTable(SQLiteDatabase db) {
		db.execSQL("create table skin (id int null,name varchar(45) null,package_name varchar(45) null," +
				"color varchar(9) null,version int null)");
	}
}
