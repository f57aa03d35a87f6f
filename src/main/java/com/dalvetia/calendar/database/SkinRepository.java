/*
 * Keeps the local skin table and skin files in step with a given skin list. syncSkins compares
 * each incoming skin with its stored row, hands missing or outdated ones to a_2 with an insert or
 * update handler, and records each in pendingDownloads as false. The handlers set entries to true
 * or remove them, then call checkAllDone, which reports to the listener. The static LOCK
 * serialises syncSkins, getSkins and both handlers, and pendingDownloads is only created when a
 * listener was set before syncSkins.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.a_2;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.dalvetia.calendar.util.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinRepository extends BaseDao {

    final static Byte[] LOCK = new Byte[0];
    SkinLoadListener listener;
    /**
     * Keyed by skin package name: false while a request is outstanding, true once its bytes and
     * row are saved.
     */
    Map pendingDownloads;

    public SkinRepository(Context context) {
        super(context);
    }

    public void setListener(SkinLoadListener listener) {
        this.listener = listener;
    }

    /**
     * No entries calls onEmpty, any false entry returns silently, and all true calls onComplete.
     * Starting from {A:false, B:false}, A succeeding gives {A:true, B:false} and nothing fires; B
     * failing removes it, leaving {A:true}, so onComplete fires. Had both failed, the empty map
     * would give onEmpty.
     */
    final void checkAllDone() {
        Collection finishList = pendingDownloads.values();
        if(finishList.size() == 0)  {
            listener.onEmpty();
            return;
        }
        for(Object obj : finishList) {
            Boolean bool = (Boolean)obj;
            if(bool == false) {
                return;
            }
        }
        listener.onComplete();
    }

    public void syncSkins(List<SkinInfo> netSkinList) {
        synchronized(LOCK) {
            if(listener != null) {
                pendingDownloads = new HashMap();
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase(); 
            for (SkinInfo netSkin : netSkinList) {
                Cursor cursor = db.rawQuery("select * from skin where id=?", new String[] { "" + netSkin.getId() });

                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String color = cursor.getString(cursor.getColumnIndex("color"));
                    int version = cursor.getInt(cursor.getColumnIndex("version"));

                    // 本地记录一致且皮肤文件存在时无需重新下载
                    if (name.equals(netSkin.getName()) && packageName.equals(netSkin.getPackageName()) && color.equals(netSkin.getColor()) && version >= netSkin.getVersion()) {
                        // A null from readBytesFile counts as a missing file, so the skin falls
                        // through to be fetched again.
                        byte[] readBytes = FileUtil.readBytesFile(getContext(), name);
                        if(readBytes != null) {
                            // Closed here because continue skips the close at the end of the loop.
                            cursor.close();
                            continue;
                        }
                    } 
                    // Reached when a field differs, the stored version is lower (stored 2,
                    // incoming 3), or the file is missing; the existing row is then updated by the
                    // handler.
                    downloadAndUpdate(getContext(), netSkin); 
                } else {
                    downloadAndInsert(getContext(), netSkin);
                }
                cursor.close();
            }

            // With nothing queued, because every skin was current or the list was empty, no
            // handler will call checkAllDone, so it is called here and reports onEmpty.
            if(listener != null && pendingDownloads.isEmpty()) {
                checkAllDone();
            }

            db.close();
        }
    }

    /**
     * 返回本地的皮肤配置
     */
    public List getSkins() {
        synchronized(LOCK) {
            List localSkinList = new ArrayList();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from skin order by id",
                    new String[] {});

            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                String color = cursor.getString(cursor.getColumnIndex("color"));
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                localSkinList.add(new SkinInfo(id, name, packageName, color, version));
            }
            cursor.close();
            db.close();

            return localSkinList;
        }
    }

    private void downloadAndUpdate(Context context, SkinInfo skin) {
        if(listener != null) {
            pendingDownloads.put(skin.getPackageName(), false);
        }

        a_2 httpClient = new a_2();
        // The request path ends in the skin name, the same name the handler uses for the local
        // file.
        String file = "https://downloads.example/skin/" + skin.getName();
        httpClient.a(context, file, new SkinUpdateHandler(this, context, skin));
    }

    private void downloadAndInsert(Context context, SkinInfo skin) {
        if(listener != null) {
            pendingDownloads.put(skin.getPackageName(), false);
        }

        a_2 httpClient = new a_2();
        String file = "https://downloads.example/skin/" + skin.getName();
        httpClient.a(context, file, new SkinInsertHandler(this, context, skin));
    }
}
