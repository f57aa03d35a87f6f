/*
 * Handles the reply to a login request for LoginActivity. The JSON override checks the reply with
 * HttpHelper.isResponseOk, copies the first user record into SettingsStore, toasts success and
 * leaves with a custom result code. Both overrides that take a Throwable show a network error for
 * the status code, and e dismisses the QQ progress dialog.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.widget.Toast;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends r {
    private final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void e() {
        activity.dismissQqDialog();
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        if (HttpHelper.isResponseOk(activity, response)) {
            try {
                JSONArray userArray = response.getJSONArray("user");
                // Only the first element of "user" is read. An empty array throws JSONException,
                // which is caught below.
                JSONObject user = userArray.getJSONObject(0);
                // Keys are stored one by one, so if a later key is missing, the earlier ones are
                // already written when the exception is caught.
                SettingsStore.putString(activity, "user_id", user.getString("id"));
                SettingsStore.putString(activity, "regist_type", user.getString("regist_type"));
                SettingsStore.putString(activity, "nick_name", user.getString("nick_name"));
                SettingsStore.putString(activity, "gender", user.getString("gender"));
                SettingsStore.putString(activity, "address", user.getString("address"));
                SettingsStore.putString(activity, "avatar_url", user.getString("avatar_url"));
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_LONG).show();
                // RESULT_FIRST_USER is 1, so the activity returns result code 5.
                activity.setResult(Activity.RESULT_FIRST_USER + 4);
                // Leaves through onBackPressed, which runs with the result already set.
                activity.onBackPressed();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        HttpHelper.showNetworkError(activity, statusCode);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        HttpHelper.showNetworkError(activity, statusCode);
    }
}
