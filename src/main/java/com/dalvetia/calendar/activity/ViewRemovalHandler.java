/*
 * Removes AddEventActivity's added views from container, one per message and in addedViews order.
 * The shared counter is the index of the next view, and openTimer is cancelled after the last
 * view.
 */
package com.dalvetia.calendar.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRemovalHandler extends Handler {

    final AddEventActivity activity;

    ViewRemovalHandler(AddEventActivity becomeRepeatActivity) {
        this.activity = becomeRepeatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // With three views, the messages remove indexes 0, 1 and 2, and the third also stops
            // the timer. Any later message returns at this check.
            if (activity.counter >= activity.addedViews.size()) return;
            View removeView = (View) activity.addedViews.get(activity.counter);
            activity.container.removeView(removeView);
            // Stop the timer once the last view has been removed
            if (activity.counter + 1 >= activity.addedViews.size()) {
                activity.openTimer.cancel();
                activity.openTimer = null;
            }
            activity.counter++;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
