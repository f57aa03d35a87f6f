/*
 * Handles the server's reply to a QQ login in LoginActivity by reading code itself instead of
 * through HttpHelper. Code 0 stores the server's user id with profile fields from the UserProfile
 * passed in, updates the profile through PersonalActivity and leaves with result 5; -2001 hands
 * the AccountForm to activity.loginQq; any other code shows a login error. Every path but -2001,
 * including JSONException and both Throwable overloads, dismisses the QQ dialog.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.account.UserProfile;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginCallback extends com.b.a.a.r {
    final  LoginActivity activity;
    final UserProfile qqUserInfo;
    final AccountForm loginResult;

    QqLoginCallback(LoginActivity loginActivity, UserProfile userProfile, AccountForm accountForm) {
        super();
        activity = loginActivity;
        qqUserInfo = userProfile;
        loginResult = accountForm;
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        try {
            // A body with no code throws here and ends in the catch, which still dismisses the
            // dialog.
            int code = jsonObject.getInt("code");
            switch (code) {
                case 0:
                    // Dismissed first so the dialog closes even if reading the user array fails
                    // below.
                    activity.dismissQqDialog();
                    JSONObject userJson = jsonObject.getJSONArray("user").getJSONObject(0);
                    String userId = userJson.getString("id");
                    SettingsStore.putString(activity, "user_id", userId);
                    // regist_type is fixed to qq and the profile fields come from qqUserInfo, not
                    // from the server's user object; only the id is read from the response.
                    SettingsStore.putString(activity, "regist_type", "qq");
                    SettingsStore.putString(activity, "nick_name", qqUserInfo.getNickName());
                    SettingsStore.putString(activity, "gender", qqUserInfo.getGender());
                    SettingsStore.putString(activity, "address", qqUserInfo.getAddress());
                    SettingsStore.putString(activity, "avatar_url", qqUserInfo.getAvatarUrl());
                    PersonalActivity.updateProfile(activity, qqUserInfo);
                    Toast.makeText(activity, R.string.login_success, Toast.LENGTH_LONG).show();
                    activity.setResult(5);
                    activity.onBackPressed();
                    break;
                case -2001:
                    // The QQ dialog is not dismissed in this branch; it stays up while
                    // loginQq runs with the AccountForm.
                    activity.loginQq(loginResult);
                    break;
                default:
                    activity.dismissQqDialog();
                    Toast.makeText(activity, R.string.login_error,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException jsonException) {
            activity.dismissQqDialog();
            jsonException.printStackTrace();
        }
    }

    @Override
    public void a(int i, e_2[] httpHeaders, String s, Throwable throwable) {
        activity.dismissQqDialog();
        HttpHelper.showNetworkError(activity, i);
    }

    @Override
    public void a(int i, e_2[] httpHeaders,
                  Throwable throwable, JSONObject jsonObject) {
        activity.dismissQqDialog();
        HttpHelper.showNetworkError(activity, i);
    }
}
