/*
 * Timer task that, when it fires, sends an empty message with code 0 to the add-event activity's
 * close handler.
 */
package com.dalvetia.calendar.activity;

import java.util.TimerTask;

class AddEventTimerTask extends TimerTask {
    final AddEventActivity activity;

    AddEventTimerTask(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeHandler.sendEmptyMessage(0);
    }
}
