/*
 * Mirrors a list of Article entries into the problem table, where each row holds an id, a title
 * and a url. Every member synchronizes on one static LOCK shared across instances and with
 * seedProblems. saveProblems upserts a batch over one writable handle. getAll and getById read
 * rows back as Article objects. seedProblems writes the initial row through a handle the caller
 * owns.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.calendar.model.data.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题解决表操作
 */
public class ProblemDao extends BaseDao {

    /**
     * Shared by all ProblemDao instances and the static seed, so reads and writes never overlap.
     */
    private static final Byte[] LOCK = new Byte[]{};

    public ProblemDao(Context context) {
        super(context);
    }

    /**
     * Elements must be Article instances, or the cast fails. Each id is looked up as text, and
     * that row's cursor is closed before the next one.
     */
    public void saveProblems(List articles) {
        synchronized (LOCK){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for(Object o : articles){
                Article article = (Article) o;
                Cursor cursor = db.rawQuery("select * from problem where id=?", new String[]{article.getId() + ""});
                if(cursor.moveToFirst()){
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    // A stored row is rewritten only when its title or url changed, so an
                    // unchanged list does no writes.
                    if(!title.equals(article.getTitle()) || !url.equals(article.getUrl())){
                        db.execSQL("update problem set title=?, url=? where id=?", new Object[]{article.getTitle(), article.getUrl(), article.getId()});
                    }
                }else{
                    db.execSQL("insert into problem values (?,?,?)", new Object[]{article.getId(), article.getTitle(), article.getUrl()});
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
            Cursor cursor = db.rawQuery("select * from problem order by id", new String[]{});
            while(cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                Article item = new Article(id, title, url);
                list.add(item);
            }

            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Returns null when no row has the id.
     */
    public Article getById(int id) {
        synchronized (LOCK){
            Article article = null;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from problem where id=?", new String[]{"" + id});
            if(cursor.moveToFirst()){
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                article = new Article(id, title, url);
            }

            cursor.close();
            db.close();
            return article;
        }
    }

    /**
     * Inserts one row with id 1 without checking for an existing one, and leaves the caller's
     * handle open.
     */
    public static void seedProblems(SQLiteDatabase sqLiteDatabase) {
        synchronized (LOCK){
            List articles = new ArrayList();
            articles.add(new Article(1, "为什么提醒或闹钟不触发，插件不更新？", "https://docs.example/doc/reminder-help"));
            for (Object o : articles) {
                Article article = (Article) o;
                sqLiteDatabase.execSQL("insert into problem values (?,?,?)", new Object[]{article.getId(), article.getTitle(), article.getUrl()});
            }
        }
    }
}
