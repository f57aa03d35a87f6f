/*
 * Stores saved links in the collection table, and readCollection turns each row back into a
 * Collection2. New entries go through insertIfAbsent, which skips any whose url is already stored;
 * later changes go through update, which touches only the upload and delete flags. Listing and
 * search hide rows flagged is_delete and return the newest first by create_time, while
 * listNotUploaded returns every row not yet uploaded.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model2.Collection2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectionDao extends BaseDao {

	public CollectionDao(Context context) {
		super(context);
	}

	public synchronized void insertIfAbsent(Collection2 collection) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Duplicates are judged by url, not id. A second item with a new id but the same url is
		// ignored, even if the stored row is flagged deleted.
		String sql = "select 1 from collection where url=?";
		Cursor cursor = db.rawQuery(sql, new String[]{collection.getUrl()});
		if (!cursor.moveToFirst()) {
			// Values are positional, in table column order; create_time is stored as epoch
			// milliseconds.
			db.execSQL("insert into collection values (?,?,?,?,?,?,?,?,?)",
					new Object[]{
							collection.getId(),
							collection.getNewsId(),
							collection.getTitle(),
							collection.getUrl(),
							collection.getImageUrl(),
							collection.getType(),
							collection.getCreateTime().getTime(),
							collection.isActive(),
							collection.isDeleted()
					});
		}
		cursor.close();
		db.close();
	}

	public synchronized List listPage(int limit, int offset) {
		List collections = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// SQLite expects the offset before the count, so limit=20 with offset=0 gives the 20
		// newest entries.
		String sql = "select * from collection where is_delete=0 order by create_time desc limit " + offset + ", " + limit;
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			collections.add(readCollection(cursor));
		}
		cursor.close();
		db.close();
		return collections;
	}

	public synchronized void update(Collection2 collection) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the flags change; title, url and the other fields keep their values from the first
		// insert.
		db.execSQL("update collection set is_upload=?, is_delete=? where id=?",
				new Object[]{
						collection.isActive(),
						collection.isDeleted(),
						collection.getId()
				});
		db.close();
	}

	public synchronized List searchByTitle(String title) {
		List collections = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from collection where is_delete=0 and title like ? order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[]{"%" + title + "%"});
		while (cursor.moveToNext()) {
			collections.add(readCollection(cursor));
		}
		cursor.close();
		db.close();
		return collections;
	}

	public synchronized List listNotUploaded() {
		List collections = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from collection where is_upload=0";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			collections.add(readCollection(cursor));
		}
		cursor.close();
		db.close();
		return collections;
	}

	private Collection2 readCollection(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String newsId = cursor.getString(cursor.getColumnIndex("news_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String url = cursor.getString(cursor.getColumnIndex("url"));
		String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
		Date createTime = new Date(cursor.getLong(cursor.getColumnIndex("create_time")));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		// is_upload is read into the active flag, mirroring how update writes it.
		boolean active = cursor.getInt(cursor.getColumnIndex("is_upload")) == 1;
		boolean deleted = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1;

		return new Collection2(id, active, deleted, newsId, title, url, imageUrl, type, createTime);
	}

	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from collection");
		db.close();
	}
}
