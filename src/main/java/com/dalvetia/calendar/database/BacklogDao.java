/*
 * Stores checklists in two tables: backlog holds one row per checklist, and backlog_item holds its
 * items, linked by the checklist id in the item's id column. Writes insert the parent row and then
 * each item; update rewrites the parent and replaces all its items. Every listing query selects
 * backlog rows and builds each with readBacklog, which leaves items unset. It then runs a second
 * query per checklist to load the items in position order and attaches them with setItems. Deleted
 * checklists remain as flagged rows and are filtered by is_delete everywhere except
 * listNotUploaded.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.ChecklistItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BacklogDao extends BaseDao {

	public BacklogDao(Context context) {
		super(context);
	}

	public synchronized void insert(Checklist checklist) {
		List checklistItems = checklist.getItems();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Values are positional, in table order: id, create_time as epoch milliseconds from
		// getCreatedAt, is_upload from isActive, and is_delete from isDeleted.
		db.execSQL("insert into backlog values (?,?,?,?)",
				new Object[]{
						checklist.getId(),
						checklist.getCreatedAt().getTime(),
						checklist.isActive(),
						checklist.isDeleted()
				});
		// Each item row repeats the checklist id so the item queries can find it. Position is
		// stored as given and is the column those queries sort on.
		for (Iterator i = checklistItems.iterator(); i.hasNext(); ) {
			ChecklistItem item = (ChecklistItem) i.next();
			db.execSQL("insert into backlog_item values (?,?,?,?,?)",
					new Object[]{
							checklist.getId(),
							item.getText(),
							item.isComplete(),
							item.isEditing(),
							item.getPosition()
					});
		}
		db.close();
	}

	public synchronized List listAll() {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Newest first by create_time.
		String sql = "select * from backlog where is_delete=0 order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);

			// Keeps only checklists with fewer completed items than items. A checklist with no
			// items is dropped whenever getCompletedCount returns zero or more.
			if (checklist.getCompletedCount() < checklistItems.size()) {
				checklists.add(checklist);
			}
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	public synchronized List listPage(int limit, int offset) {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// SQLite reads "limit a, b" as offset a and count b, so limit=10 with offset=20 returns
		// the 21st to 30th newest checklists. Paging counts every non-deleted checklist, completed
		// or not.
		String sql = "select * from backlog where is_delete=0 order by create_time desc limit " + offset + ", " + limit;
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);
			checklists.add(checklist);
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	public synchronized void update(Checklist checklist) {
		List checklistItems = checklist.getItems();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update backlog set create_time=?, is_upload=?, is_delete=? where id=?",
				new Object[]{
						checklist.getCreatedAt().getTime(),
						checklist.isActive(),
						checklist.isDeleted(),
						checklist.getId()
				});

		// Items are replaced rather than matched. All rows for this id are removed and the current
		// list is reinserted, so items dropped from the list vanish and positions come from the
		// in-memory list.
		db.execSQL("delete from backlog_item where id=?", new Object[]{checklist.getId()});
		for (Iterator i = checklistItems.iterator(); i.hasNext(); ) {
			ChecklistItem item = (ChecklistItem) i.next();
			db.execSQL("insert into backlog_item values (?,?,?,?,?)",
					new Object[]{
							checklist.getId(),
							item.getText(),
							item.isComplete(),
							item.isEditing(),
							item.getPosition()
					});
		}
		db.close();
	}

	public synchronized List searchByText(String text) {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A checklist matches when any item's text contains the search text. distinct collapses
		// the repeated parent row produced when several items match, and a checklist with no items
		// never matches because its joined _text is null.
		String sql = "select distinct backlog.* from backlog left join backlog_item on backlog.id=backlog_item.id " +
				"where backlog.is_delete=0 and backlog_item._text like ? order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[]{"%" + text + "%"});
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);
			checklists.add(checklist);
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	public synchronized List listNotUploaded() {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike the listings, this includes checklists that are deleted or fully completed.
		String sql = "select * from backlog where is_upload=0";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);
			checklists.add(checklist);
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	/**
	 * Upsert keyed on id; the update path also replaces all items.
	 */
	public synchronized void save(Checklist checklist) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select 1 from backlog where id=?", new String[]{checklist.getId()});
		if (cursor.moveToFirst())
			update(checklist);
		else
			insert(checklist);
		cursor.close();
		db.close();
	}

	public Checklist readBacklog(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		Date createdAt = new Date(cursor.getLong(cursor.getColumnIndex("create_time")));
		boolean active = cursor.getInt(cursor.getColumnIndex("is_upload")) == 1;
		boolean deleted = cursor.getInt(cursor.getColumnIndex("is_delete")) == 1;
		// Items are null here; every caller in this class sets them right after reading the row.
		return new Checklist(id, active, deleted, createdAt, null);
	}

	public ChecklistItem readBacklogItem(Cursor cursor) {
		String text = cursor.getString(cursor.getColumnIndex("_text"));
		boolean complete = cursor.getInt(cursor.getColumnIndex("is_complete")) == 1;
		boolean editing = cursor.getInt(cursor.getColumnIndex("is_editing")) == 1;
		int position = cursor.getInt(cursor.getColumnIndex("position"));
		return new ChecklistItem(text, complete, editing, position);
	}

	/**
	 * Same query as listAll, but without the completed filter.
	 */
	public synchronized List listAllWithCompleted() {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from backlog where is_delete=0 order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);
			checklists.add(checklist);
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	/**
	 * Clears both tables, including rows flagged as deleted.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from backlog");
		db.execSQL("delete from backlog_item");
		db.close();
	}

	public synchronized List listByTimeRange(long lowerTimeMillis, long upperTimeMillis) {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The range is half-open, create_time >= lower and < upper: lower=1000 and upper=2000
		// include 1000 and 1999 but not 2000, so adjacent ranges never share a checklist.
		String sql = "select * from backlog where is_delete=0 " +
				"and create_time>=" + lowerTimeMillis + " " +
				"and create_time<" + upperTimeMillis + " " +
				"order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);
			checklists.add(checklist);
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}

	/**
	 * Combines the time range of listByTimeRange with the completed filter of listAll.
	 */
	public synchronized List listPendingByTimeRange(long lowerTimeMillis, long upperTimeMillis) {
		List checklists = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from backlog where is_delete=0 " +
				"and create_time>=" + lowerTimeMillis + " " +
				"and create_time<" + upperTimeMillis + " " +
				"order by create_time desc";
		Cursor cursor = db.rawQuery(sql, new String[0]);
		while (cursor.moveToNext()) {
			Checklist checklist = readBacklog(cursor);

			List checklistItems = new ArrayList();
			Cursor cursorItem = db.rawQuery("select * from backlog_item where id=? order by position", new String[]{checklist.getId()});
			while (cursorItem.moveToNext()) {
				checklistItems.add(readBacklogItem(cursorItem));
			}
			checklist.setItems(checklistItems);

			if (checklist.getCompletedCount() < checklistItems.size()) {
				checklists.add(checklist);
			}
			cursorItem.close();
		}
		cursor.close();
		db.close();
		return checklists;
	}
}
