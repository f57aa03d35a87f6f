/*
 * Handles the reply to a password change request. The overridden e() dismisses the waiting HUD.
 * The JSONObject overload toasts success and leaves the screen when HttpHelper accepts the reply.
 * Both overloads taking a Throwable report a network error by status code.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import library.widget.ProgressHUD;

import org.json.JSONObject;

/**
 * Callback for action=change_password. On success it tells the user and leaves the screen;
 * a rejected reply shows the server's msg and keeps the screen open.
 */
class ChangePasswordResponseHandler extends com.b.a.a.r {
    final ChangePasswordActivity activity;
    final ProgressHUD dialog;

    ChangePasswordResponseHandler(ChangePasswordActivity changePasswordActivity, ProgressHUD progressHUD) {
        super();
        activity = changePasswordActivity;
        dialog = progressHUD;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            Toast.makeText(activity, R.string.change_password_success, Toast.LENGTH_LONG).show();
            activity.onBackPressed();
        }
    }

    @Override
    public void a(int i, e_2[] httpHeaders, String s, Throwable throwable) {
        // Both failure overloads ignore the headers, body and throwable, and pass on only the
        // status code i.
        HttpHelper.showNetworkError(activity, i);
    }

    @Override
    public void a(int i, e_2[] httpHeaders, Throwable throwable, JSONObject jsonObject) {
        HttpHelper.showNetworkError(activity, i);
    }
}
