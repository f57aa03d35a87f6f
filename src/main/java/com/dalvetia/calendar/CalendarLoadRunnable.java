package com.dalvetia.calendar;

/**
 * Posted task that shows the add highlight on MainCalendarActivity.
 */
class CalendarLoadRunnable implements Runnable {

    final MainCalendarActivity activity;

    CalendarLoadRunnable(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAddHighlight();
    }
}
