/*
 * When the reply's code is 0, records that the install report for one version code succeeded by
 * storing true under update_install_ plus that code. CalendarInitializer checks the same key name
 * before sending. Any other code or a parse failure stores nothing, so the report is sent again.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.preference.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

final class InstallReportHandler extends r {

    final Context context;
    final int versionCode;

    InstallReportHandler(Context context, int versionCode) {
        this.context = context;
        this.versionCode = versionCode;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                SettingsStore.put(context, "update_install_" + String.valueOf(versionCode), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
