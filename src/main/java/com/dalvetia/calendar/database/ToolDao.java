/*
 * Stores search tools, each an id, a title, a url and a script string, in the tool table and reads
 * them back. saveTools writes a list row by row keyed on id, findToolByTitle fetches one entry by
 * title, and insertDefaultTools seeds a fixed set through a database handle the caller supplies.
 * One static lock serializes all three methods across every instance, so a save, a lookup and the
 * seeding never run at the same time.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.data.SearchSource;

import java.util.ArrayList;
import java.util.List;

public class ToolDao extends BaseDao {
	/**
	 * Static, so it is shared by every ToolDao and by the static insertDefaultTools; the
	 * zero-length array serves only as a monitor.
	 */
	private static final Byte lock[] = new Byte[0];

	public ToolDao(Context context) {
		super(context);
	}

	// Inserts unknown tools and updates stored ones whose title, url or js changed.
	public void saveTools(List<SearchSource> list) {
		synchronized (lock) {
			// Opened once per call and closed after the loop, so the whole list is written through
			// one handle.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (SearchSource searchSource : list) {
				// The id is turned into a string because rawQuery binds only string arguments; one
				// query runs per list item.
				Cursor cursor = db.rawQuery("select * from tool where id=?", new String[] { ""+searchSource.getId() });
				if (cursor.moveToFirst()) {
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					String js = cursor.getString(cursor.getColumnIndex("js"));
					// An existing row is rewritten only when at least one of the three text
					// columns differs, so an unchanged list causes no writes.
					if (!title.equals(searchSource.getTitle()) || !url.equals(searchSource.getUrl()) || !js.equals(searchSource.getJs())) {
						db.execSQL("update tool set title=?, url=?, js=? where id=?", new Object[] {
								searchSource.getTitle(), searchSource.getUrl(), searchSource.getJs(), searchSource.getId() });
					}
				} else {
					// Values are positional, so their order must match the column order of the
					// tool table: id, title, url, js.
					db.execSQL("insert into tool values (?,?,?,?)",new Object[] {
							searchSource.getId(), searchSource.getTitle(), searchSource.getUrl(), searchSource.getJs() });
				}
				// Closed inside the loop so each item's cursor is released before the next query.
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Returns the first row whose title equals the argument exactly, or null when none does; the
	 * passed title is reused instead of being read back.
	 */
	public SearchSource findToolByTitle(String title) {
		synchronized (lock) {
			SearchSource result = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from tool where title=?", 
					new String[] { title });
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				String js = cursor.getString(cursor.getColumnIndex("js"));
				result = new SearchSource(id, title, url, js);
			}
			cursor.close();
			db.close();
			return result;
		}
	}

	/**
	 * Uses the caller's handle and leaves it open afterwards; ids run 1 to 11 and then jump to
	 * 100, and several entries carry no script text.
	 */
	public static void insertDefaultTools(SQLiteDatabase db) {
		synchronized (lock) {
			List<SearchSource> list = new ArrayList<SearchSource>();
			list.add(new SearchSource(1, "查违章", "http://light.weiche.me/#&index", "javascript:var tags;tags=document.getElementsByClassName('a-footer');if(tags!=null)tags[0].style.display='none';"));
			list.add(new SearchSource(2, "查快递", "http://m.kuaidi100.com/", "javascript:var tag;tag=document.getElementById('div-gpt-ad-1466152788892-0');if(tag!=null)tag.style.display='none';"));
			list.add(new SearchSource(3, "查火车", "http://touch.train.qunar.com/?from=touchindex", ""));
			list.add(new SearchSource(4, "查航班", "http://touch.qunar.com/h5/flight/", ""));
			list.add(new SearchSource(5, "查公交", "http://mbus.mapbar.com/", "javascript:var tag;if(typeof jQuery!='undefined'){tag=$('a[href*=duomai]');if(tag!=null)tag.remove();tag=$('iframe[src*=baidu]');if(tag!=null)tag.remove();tag=$('div[id*=_]');if(tag!=null)tag.remove();};"));
			list.add(new SearchSource(6, "日期计算", "http://bjtime.cn/riqi.asp", "javascript:var tag;tag=document.getElementById('aswift_0_expand');if(tag!=null)tag.style.display='none';"));
			list.add(new SearchSource(7, "八字算命", "http://m.buyiju.com/bazi/", ""));
			list.add(new SearchSource(8, "姓名测试", "http://m.buyiju.com/cm/", ""));
			list.add(new SearchSource(9, "八卦占卜", "http://m.buyiju.com/suangua/", ""));
			list.add(new SearchSource(10, "号码吉凶", "http://m.buyiju.com/shouji/", ""));
			list.add(new SearchSource(11, "星座命理", "http://m.buyiju.com/sm/xz.php", ""));
			list.add(new SearchSource(100, "互动百科", "http://www.baike.com/gwiki/", "javascript:var tag;tag=document.getElementById('hd_ad_doc_72');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_73');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_74');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_75');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_76');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_77');if(tag!=null)tag.style.display='none';tag=document.getElementById('hd_ad_doc_78');if(tag!=null)tag.style.display='none';tag=document.getElementById('ad-xnsc-a');if(tag!=null)tag.style.display='none';"));
			// Plain inserts in the same positional order as saveTools, without the existence check
			// done there.
			for (SearchSource searchSource : list) {
				db.execSQL("insert into tool values (?,?,?,?)",new Object[] {
						searchSource.getId(), searchSource.getTitle(), searchSource.getUrl(), searchSource.getJs() });
			}			
		}
	}
}
