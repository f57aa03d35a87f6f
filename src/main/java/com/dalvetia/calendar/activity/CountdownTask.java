/*
 * Timer-thread task that posts the remaining seconds to the activity's handler, starting at 60 and
 * dropping by one per run, so the button text is changed on the handler's thread rather than the
 * timer's.
 */
package com.dalvetia.calendar.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ForgotPasswordActivity activity;
    private int secondsLeft;

    public CountdownTask(ForgotPasswordActivity forgotPasswordActivity) {
        super();
        secondsLeft = 60;
        activity = forgotPasswordActivity;
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.obj = secondsLeft;
        activity.handler.sendMessage(message);
        // Decrementing after posting means the first run sends 60, the 61st sends 0 and the 62nd
        // sends -1.
        secondsLeft--;
    }
}
