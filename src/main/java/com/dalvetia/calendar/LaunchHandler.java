/*
 * Leaves the launch screen for MainCalendarActivity on any message, unless the launch activity is
 * already destroyed; the message contents are ignored.
 */
package com.dalvetia.calendar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {

    final LaunchActivity activity;

    LaunchHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.destroyed) {
            activity.startActivity(new Intent(activity, MainCalendarActivity.class));
            android.support.v4.app.ActivityCompat.finishAfterTransition(activity);
        }
    }
}
