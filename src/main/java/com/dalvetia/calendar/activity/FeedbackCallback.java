/*
 * Passes a feedback submission's response to FeedbackActivity: e dismisses the ProgressHUD, the
 * JSON overload shows a success toast and goes back when HttpHelper.isResponseOk accepts the body,
 * and the two overloads carrying a Throwable show HttpHelper's network error for the status code.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import b.a.a.a.e_2;

import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import library.widget.ProgressHUD;

import org.json.JSONObject;

class FeedbackCallback extends com.b.a.a.r {
    final FeedbackActivity activity;
    final ProgressHUD dialog;

    FeedbackCallback(FeedbackActivity feedbackActivity, ProgressHUD progressHUD) {
        super();
        activity = feedbackActivity;
        dialog = progressHUD;
    }

    @Override
    public void e() {
        dialog.dismiss();
    }

    @Override
    public void a(int i, e_2[] httpHeaders, JSONObject jsonObject) {
        // A rejected body leaves the activity open and shows no toast from this class.
        if (HttpHelper.isResponseOk(activity, jsonObject)) {
            Toast.makeText(activity, R.string.feedback_success, Toast.LENGTH_LONG)
                    .show();
            activity.onBackPressed();    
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
