/*
 * Handles the quiet update check started by UpdateChecker.checkUpdateQuietly. When the first
 * android entry has a higher version_code than the installed package, it flags an available update
 * and, unless the later time is recent, shows the update dialog and stops. In every other case the
 * entry's trimmed notice text, if not empty, is shown in a dialog. Any exception is logged and
 * nothing is shown.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class NoticeCallback extends r {

    final Context context;

    NoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject json) {
        if (HttpHelper.isResponseOk(context, json)) {
            try {
                JSONArray info = json.getJSONArray("android");
                // Only the first entry is read; an empty array throws and is caught below.
                JSONObject item = info.getJSONObject(0);
                int versionCode = item.getInt("version_code");
                if (versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                    MyApplication.getInstance().setUpdateAvailable(true);
                    // The flag and the false mode change are set even when the prompt is held
                    // back.
                    MyApplication.getInstance().notifyModeChanged(false);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    long versionCancelTime = preferences.getLong("version_cancel_time", 0);
                    // ask again only when the last "later" was more than three days ago
                    if (System.currentTimeMillis() - versionCancelTime > 259200000L) {
                        MyApplication.getInstance().notifyModeChanged(true);
                        // Returning here skips the notice, so a prompt and a notice never appear
                        // together.
                        UpdateChecker.showUpdateDialog(context, item);
                        return;
                    }
                }

                // getString throws when notice is absent, so a reply without it ends in the catch
                // block and shows nothing.
                String notice = item.getString("notice");
                if (notice != null) {
                    notice = notice.trim();
                    if (notice.length() > 0) {
                        CheckableAlertDialog dialog = new CheckableAlertDialog(context);
                        dialog.setTitleRes(R.string.notice)
                                .setMessageText(notice)
                                .setConfirmButton(R.string.i_know, null)
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
