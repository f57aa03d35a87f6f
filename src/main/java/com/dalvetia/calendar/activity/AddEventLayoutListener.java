package com.dalvetia.calendar.activity;

import android.view.ViewTreeObserver;

/**
 * Runs once after the first layout pass, when the container has its size: lays the tile grid
 * out, sets the drop-in transition, then adds one tile every 100 ms through closeTask.
 */
class AddEventLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AddEventActivity activity;

    AddEventLayoutListener(AddEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.layoutItems();
        activity.setupLayoutTransition();
        activity.closeTimer.schedule(activity.closeTask, 0, 100);
    }
}
