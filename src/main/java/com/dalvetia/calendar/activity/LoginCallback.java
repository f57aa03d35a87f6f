/*
 * Handles the response to a LoginActivity login whose dialog is closed by dismissSinaDialog in e:
 * an accepted body has its first user object copied into SettingsStore, a success toast shown,
 * result code 5 set and the screen left; the Throwable overloads show a network error.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends com.b.a.a.r {
    final  LoginActivity activity;

    LoginCallback(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void e() {
        activity.dismissSinaDialog();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            try {
                JSONObject userJson = jsonObject.getJSONArray("user").getJSONObject(0);
                // Each key is written as soon as it is read, so a missing field stops the copy
                // part way with the earlier keys already stored and no toast or result.
                SettingsStore.putString(activity, "user_id", userJson.getString("id"));
                SettingsStore.putString(activity, "regist_type", userJson.getString("regist_type"));
                SettingsStore.putString(activity, "nick_name", userJson.getString("nick_name"));
                SettingsStore.putString(activity, "gender", userJson.getString("gender"));
                SettingsStore.putString(activity, "address", userJson.getString("address"));
                SettingsStore.putString(activity, "avatar_url", userJson.getString("avatar_url"));
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_LONG).show();
                // setResult precedes onBackPressed so the caller can see code 5 when this activity
                // closes.
                activity.setResult(5);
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
