/*
 * Handles the server reply after a Weibo sign-in. Code 0 stores the returned user id plus the
 * profile fetched from Weibo, passes that profile to updateProfile, toasts and leaves with the
 * custom result. Code -2001 retries through loginSina with the saved token. Any other code, a JSON
 * error or either override that takes a Throwable closes the Weibo dialog and reports an error.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.widget.Toast;

import b.a.a.a.e_2;

import com.b.a.a.r;
import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.account.UserProfile;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginHandler extends r {
    final LoginActivity activity;
    /**
     * Profile built from the Weibo user info. On success it is stored locally rather than any
     * profile in the reply.
     */
    final UserProfile userInfo;
    /**
     * Used only for the -2001 retry.
     */
    final AccountForm loginToken;

    ThirdPartyLoginHandler(LoginActivity activity, UserProfile userInfo, AccountForm token) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.loginToken = token;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                activity.dismissSinaDialog();
                JSONArray userArray = response.getJSONArray("user");
                JSONObject user = userArray.getJSONObject(0);
                String userId = user.getString("id");
                SettingsStore.putString(activity, "user_id", userId);
                // The registration type is fixed to "sina" rather than read from the reply.
                SettingsStore.putString(activity, "regist_type", "sina");
                SettingsStore.putString(activity, "nick_name", userInfo.getNickName());
                SettingsStore.putString(activity, "gender", userInfo.getGender());
                SettingsStore.putString(activity, "address", userInfo.getAddress());
                SettingsStore.putString(activity, "avatar_url", userInfo.getAvatarUrl());

                PersonalActivity.updateProfile(activity, userInfo);
                Toast.makeText(activity, R.string.login_success, Toast.LENGTH_LONG).show();
                // Same result code, 5, as the direct login handler.
                activity.setResult(Activity.RESULT_FIRST_USER + 4);
                activity.onBackPressed();
            } else if (code == -2001) {
                // The progress dialog stays up across the retry, because this is the only branch
                // that does not call dismissSinaDialog.
                activity.loginSina(loginToken);
            } else {
                activity.dismissSinaDialog();
                Toast.makeText(activity, R.string.login_error, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            activity.dismissSinaDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        activity.dismissSinaDialog();
        HttpHelper.showNetworkError(activity, statusCode);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.dismissSinaDialog();
        HttpHelper.showNetworkError(activity, statusCode);
    }
}
