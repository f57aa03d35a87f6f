/*
 * Each timer tick sends an empty message with what 0 to the activity's openHandler, so the work
 * runs on that handler's thread and not on the Timer thread.
 */
package com.dalvetia.calendar.activity;

import java.util.TimerTask;

class AddEventTimerTask2 extends TimerTask {

    final AddEventActivity activity;

    AddEventTimerTask2(AddEventActivity becomeRepeatActivity) {
        this.activity = becomeRepeatActivity;
    }

    @Override
    public void run() {
        activity.openHandler.sendEmptyMessage(0);
    }
}
