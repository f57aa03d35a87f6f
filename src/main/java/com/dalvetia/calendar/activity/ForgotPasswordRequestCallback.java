/*
 * Handles the response to the send-code request of ForgotPasswordActivity: e dismisses the
 * ProgressHUD, an accepted JSON body starts the 60-second countdown on a new Timer and toasts that
 * the code was sent, and the Throwable overloads show a network error.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.util.Timer;

import library.widget.ProgressHUD;

import org.json.JSONObject;

class ForgotPasswordRequestCallback extends com.b.a.a.r {
    final ForgotPasswordActivity activity;
    final ProgressHUD dialog;

    ForgotPasswordRequestCallback(ForgotPasswordActivity forgotPasswordActivity, ProgressHUD progressHUD) {
        super();
        activity = forgotPasswordActivity;
        dialog = progressHUD;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            // The Timer is stored on the activity so CountdownHandler can cancel and clear it once
            // the count passes zero; delay 0 shows 60 at once and the 1000 ms period ticks each
            // second.
            activity.timer = new Timer();
            activity.timer.schedule(new CountdownTask(activity), 0, 1000);
            activity.sendCodeButton.setEnabled(false);
            Toast.makeText(activity, R.string.email_yzm_sended,
                    Toast.LENGTH_LONG).show();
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
