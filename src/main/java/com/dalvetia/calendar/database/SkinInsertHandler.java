/*
 * Handles the outcome of a request for a skin that had no local row. One callback saves the
 * received bytes under the skin's name, inserts the skin row, re-initialises SkinManager when the
 * stored plugin package equals this skin's package, and marks the skin true in pendingDownloads.
 * The overload taking a Throwable only drops the skin from that map. Both run under
 * SkinRepository.LOCK, touch the map only when a listener is set, and then let checkAllDone decide
 * whether the batch has finished.
 */
package com.dalvetia.calendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import b.a.a.a.e_2;

import com.b.a.a.h;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.dalvetia.calendar.util.FileUtil;
import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.utils.PrefUtils;

    class SkinInsertHandler extends h {

        final SkinRepository owner;
        final Context context;
        final SkinInfo skin;

        SkinInsertHandler(SkinRepository owner, Context context, SkinInfo skin) {
            this.owner = owner;
            this.context = context;
            this.skin = skin;
        }

        @Override
        public void a(int statusCode, e_2[] headers, byte[] body) {
            synchronized(SkinRepository.LOCK) {
                FileUtil.writeBytesFile(context, body, skin.getName());

                SQLiteDatabase db = owner.dbHelper.getWritableDatabase();
                // Five positional values in skin table column order: id, name, package_name,
                // color, version.
                db.execSQL("insert into skin values (?,?,?,?,?)", new Object[] { skin.getId(), skin.getName(), skin.getPackageName(), skin.getColor(), skin.getVersion() });
                db.close();

                PrefUtils prefUtils = new PrefUtils(context);
                if(prefUtils.getPluginPkgName().equals(skin.getPackageName())) {
                    SkinManager.getInstance().init(context);
                }

                if(owner.listener != null) {
                    owner.pendingDownloads.put(skin.getPackageName(), true);
                    owner.checkAllDone();
                }
            }
        }

        @Override
        public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
            synchronized(SkinRepository.LOCK) {
                if(owner.listener != null) {
                    owner.pendingDownloads.remove(skin.getPackageName());
                    owner.checkAllDone();
                }
            }
        }
    }
