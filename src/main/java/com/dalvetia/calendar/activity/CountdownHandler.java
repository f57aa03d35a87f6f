/*
 * Updates the send-code button of ForgotPasswordActivity from the seconds values CountdownTask
 * posts once per second, and on a negative value restores the button and stops the shared timer.
 */
package com.dalvetia.calendar.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.srewrl.cdfgdr.R;

class CountdownHandler extends Handler {
    final ForgotPasswordActivity activity;

    CountdownHandler(ForgotPasswordActivity forgotPasswordActivity) {
        super();
        activity = forgotPasswordActivity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void handleMessage(Message message) {
        int seconds = Integer.valueOf(message.obj.toString());
        if (seconds >= 0) {
            activity.sendCodeButton.setText(seconds + "秒");
        } else {
            // Reached on the -1 that arrives about 61 seconds in; clearing timer after cancelling
            // it lets the next successful request create a fresh one.
            activity.sendCodeButton.setText(R.string.get_yzm);
            activity.sendCodeButton.setEnabled(true);
            activity.timer.cancel();
            activity.timer = null;
        }
    }
}
