/*
 * Scrolls the list view that ListPageListener last made current back to its first item, as a
 * postable Runnable.
 */
package com.dalvetia.calendar;

class ScrollToTopRunnable implements Runnable {

    final MainCalendarActivity activity;

    ScrollToTopRunnable(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentListView.setSelection(0);
    }
}
