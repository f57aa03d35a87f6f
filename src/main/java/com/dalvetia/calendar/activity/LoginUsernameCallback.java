/*
 * Handles the response to a username login in LoginActivity: e dismisses the ProgressHUD, an
 * accepted body stores the username and the first user object's fields in SettingsStore before a
 * success toast, result code 5 and going back, a rejected body that HttpHelper.isSessionExpired
 * matches saves the username as forgot_username, and the Throwable overloads show a network error.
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

class LoginUsernameCallback extends com.b.a.a.r {
    final LoginActivity activity;
    final ProgressHUD dialog;
    final String username;

    LoginUsernameCallback(LoginActivity loginActivity, ProgressHUD dialog, String s) {
        super();
        activity = loginActivity;
        this.dialog = dialog;
        username = s;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if(HttpHelper.isResponseOk(activity, jsonObject)) {
            try {
                // The username is stored before parsing, so it stays saved even if the user fields
                // then fail with JSONException.
                SettingsStore.putString(activity, "username", username);
                JSONObject userJson = jsonObject.getJSONArray("user").getJSONObject(0);
                SettingsStore.putString(activity, "user_id", userJson.getString("id"));
                SettingsStore.putString(activity, "regist_type", userJson.getString("regist_type"));
                SettingsStore.putString(activity, "nick_name", userJson.getString("nick_name"));
                SettingsStore.putString(activity, "gender", userJson.getString("gender"));
                SettingsStore.putString(activity, "address", userJson.getString("address"));
                SettingsStore.putString(activity, "avatar_url", userJson.getString("avatar_url"));
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_LONG).show();
                // Code 5 matches LoginCallback and QqLoginCallback, so the caller sees the same
                // result whichever way the login succeeded.
                activity.setResult(5);
                activity.onBackPressed();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else {
            // Only rejected bodies reach this check; those it does not match store nothing.
            if(HttpHelper.isSessionExpired(jsonObject)) {
                SettingsStore.putString(activity, "forgot_username", username);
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
