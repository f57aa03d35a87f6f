/*
 * Handles the explicit update check started by UpdateChecker.checkUpdate, and e() dismisses the
 * progress HUD that check shows. The JSON overload compares the first android entry's version_code
 * with the installed version, then shows either the update dialog or a newest-version toast. It
 * skips the three-day hold-back that NoticeCallback applies. The two failure overloads show a
 * network error for the status code.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.widget.Toast;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONArray;
import org.json.JSONObject;

import library.widget.ProgressHUD;

final class UpdateResponseCallback extends r {

    final ProgressHUD progressDialog;
    final Context context;

    UpdateResponseCallback(ProgressHUD progressDialog, Context context) {
        this.progressDialog = progressDialog;
        this.context = context;
    }

    @Override
    public void e() {
        progressDialog.dismiss();
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject json) {
        if (HttpHelper.isResponseOk(context, json)) {
            try {
                JSONArray info = json.getJSONArray("android");
                // An empty android array throws here and is only logged, so neither the dialog nor
                // the toast appears.
                JSONObject item = info.getJSONObject(0);
                int versionCode = item.getInt("version_code");
                if (versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                    UpdateChecker.showUpdateDialog(context, item);
                } else {
                    Toast.makeText(context, R.string.newest_version, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String content, Throwable error) {
        HttpHelper.showNetworkError(context, statusCode);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable e, JSONObject errorResponse) {
        HttpHelper.showNetworkError(context, statusCode);
    }
}
