/*
 * Wraps showVoiceHighlight in a Runnable so the voice-control highlight can be posted for later
 * execution.
 */
package com.dalvetia.calendar;

class VoiceHighlightRunnable implements Runnable {

    final MainCalendarActivity activity;

    VoiceHighlightRunnable(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showVoiceHighlight();
    }
}
