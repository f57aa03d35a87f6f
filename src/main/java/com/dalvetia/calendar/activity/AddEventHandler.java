/*
 * Adds the activity's item at its elapsed index on each message and then advances that index,
 * cancelling and clearing closeTimer once the final entry of items has been added.
 */
package com.dalvetia.calendar.activity;

import android.os.Handler;
import android.os.Message;

class AddEventHandler extends Handler {

    final AddEventActivity activity;

    AddEventHandler(AddEventActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            activity.addItem(activity.elapsed);

            // 最后一项已添加时停止计时器
            if (activity.elapsed + 1 >= activity.items.length) {
                activity.closeTimer.cancel();
                activity.closeTimer = null;
            }

            activity.elapsed++;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
