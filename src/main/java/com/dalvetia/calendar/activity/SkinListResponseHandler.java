/*
 * Handles the reply to the skin list request while a progress dialog is showing. A code of 0 turns
 * each entry of "skin" into a SkinInfo and passes the list to a SkinRepository, whose listener
 * closes the dialog later. Any other code, or either override that takes a Throwable, closes the
 * dialog and shows a network error.
 */
package com.dalvetia.calendar.activity;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.database.SkinRepository;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.dalvetia.calendar.reminder.HttpHelper;
import library.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SkinListResponseHandler extends r {
    final SettingActivity activity;
    /**
     * Shared with SkinDownloadCallback, which dismisses it once the repository reports back.
     */
    final ProgressHUD progressDialog;

    SkinListResponseHandler(SettingActivity activity, ProgressHUD progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            // Only code 0 proceeds; any other code closes the dialog and shows an error.
            if (code == 0) {
                JSONArray skinArray = response.getJSONArray("skin");
                List<SkinInfo> skins = new ArrayList<>();
                // Each entry needs id, name, package_name, color and version. One bad entry
                // throws, so no skins are synced at all.
                for (int i = 0; i < skinArray.length(); i++) {
                    JSONObject skinInfo = skinArray.getJSONObject(i);
                    int id = skinInfo.getInt("id");
                    String skinName = skinInfo.getString("name");
                    String packageName = skinInfo.getString("package_name");
                    String colorString = skinInfo.getString("color");
                    int version = skinInfo.getInt("version");
                    skins.add(new SkinInfo(id, skinName, packageName, colorString, version));
                }
                SkinRepository repository = new SkinRepository(activity);
                // The listener is set before syncSkins, so any callback from the sync reaches it.
                repository.setListener(new SkinDownloadCallback(this));
                repository.syncSkins(skins);
            } else {
                progressDialog.dismiss();
                // Passes the HTTP status to the error display, not the body code.
                HttpHelper.showNetworkError(activity, statusCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        progressDialog.dismiss();
        HttpHelper.showNetworkError(activity, statusCode);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        progressDialog.dismiss();
        HttpHelper.showNetworkError(activity, statusCode);
    }
}
