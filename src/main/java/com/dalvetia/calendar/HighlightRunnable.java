/*
 * Wraps showAddHighlight in a Runnable so the add-control highlight can be posted for later
 * execution.
 */
package com.dalvetia.calendar;

class HighlightRunnable implements Runnable {

    final MainCalendarActivity activity;

    HighlightRunnable(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAddHighlight();
    }
}
