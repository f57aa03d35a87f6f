/*
 * Handles the response to code verification in ForgotPasswordActivity: when
 * HttpHelper.isResponseOk accepts it, the first entry of the yzm array supplies a password that,
 * together with the email captured at construction, is passed to ChangePasswordActivity before
 * this screen is left. e dismisses the ProgressHUD, and the Throwable overloads show a network
 * error.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;

import b.a.a.a.e_2;

import com.dalvetia.calendar.reminder.HttpHelper;

import library.widget.ProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ForgotPasswordVerifyCallback extends com.b.a.a.r {
    final ForgotPasswordActivity activity;
    final ProgressHUD dialog;
    /**
     * Email the code was sent for; it is forwarded as the email extra.
     */
    final String email;

    ForgotPasswordVerifyCallback(ForgotPasswordActivity forgotPasswordActivity, ProgressHUD progressHUD, String s) {
        super();
        activity = forgotPasswordActivity;
        dialog = progressHUD;
        email = s;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("yzm");
                // An empty yzm array does nothing, leaving the user on this screen; a missing key
                // throws JSONException, which is only printed.
                if (jsonArray.length() > 0) {
                    String password = jsonArray.getJSONObject(0).getString("password");
                    Intent intent = new Intent(activity, ChangePasswordActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("password", password);
                    activity.startActivity(intent);
                    activity.onBackPressed();
                }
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
    public void a(int i, e_2[] httpHeaders,
                  Throwable throwable, JSONObject jsonObject) {
        HttpHelper.showNetworkError(activity, i);
    }
}
