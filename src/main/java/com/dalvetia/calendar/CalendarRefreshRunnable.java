package com.dalvetia.calendar;

/**
 * Posted task that shows the voice highlight on MainCalendarActivity.
 */
class CalendarRefreshRunnable implements Runnable {

    final MainCalendarActivity activity;

    CalendarRefreshRunnable(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showVoiceHighlight();
    }
}
