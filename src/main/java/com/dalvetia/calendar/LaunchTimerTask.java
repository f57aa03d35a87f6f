/*
 * Runs on the Timer's thread after the delay and hands off to the activity's handler, unless a
 * splash ad has appeared.
 */
package com.dalvetia.calendar;

import java.util.TimerTask;

class LaunchTimerTask extends TimerTask {

    final LaunchActivity activity;

    LaunchTimerTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.adShown) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
