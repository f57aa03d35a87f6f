/*
 * Handles the reply to an email registration. When HttpHelper accepts the reply, the email and the
 * fields of the first user in the reply are saved to SettingsStore, followed by a toast, result 6
 * and leaving the screen. e() dismisses the waiting HUD, and both overloads taking a Throwable
 * report a network error by status code.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import library.widget.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for action=register by email. The reply carries the new user like a login reply; the
 * profile is stored as LoginUsernameCallback stores it, and result 6 makes LoginActivity pass the
 * login on to the main screen.
 */
class EmailRegisterResponseHandler extends com.b.a.a.r {
    final EmailRegisterActivity activity;
    final ProgressHUD dialog;
    final String email;

    EmailRegisterResponseHandler(EmailRegisterActivity emailRegisterActivity, ProgressHUD dialog, String email) {
        super();
        activity = emailRegisterActivity;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            try {
                // The username key gets the email given to the constructor, not a value from the
                // reply. It is written before any parsing, so it stays saved even if the parsing
                // below fails.
                SettingsStore.putString(activity, "username", email);
                // Only the first element of the user array is read; an absent or empty array
                // throws JSONException.
                JSONObject userJson = jsonObject.getJSONArray("user").getJSONObject(0);
                SettingsStore.putString(activity, "user_id", userJson.getString("id"));
                SettingsStore.putString(activity, "regist_type", userJson.getString("regist_type"));
                SettingsStore.putString(activity, "nick_name", userJson.getString("nick_name"));
                SettingsStore.putString(activity, "gender", userJson.getString("gender"));
                SettingsStore.putString(activity, "address", userJson.getString("address"));
                SettingsStore.putString(activity, "avatar_url", userJson.getString("avatar_url"));
                Toast.makeText(activity, R.string.register_success, Toast.LENGTH_LONG).show();
                // The result is set before onBackPressed so it is in place when the screen closes.
                activity.setResult(6);
                activity.onBackPressed();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public void a(int i, e_2[] httpHeaders, String s, Throwable throwable) {
        HttpHelper.showNetworkError(activity, i);
    }

    @Override
    public void a(int i, e_2[] httpHeaders, Throwable throwable, JSONObject jsonObject) {
        HttpHelper.showNetworkError(activity, i);
    }
}
