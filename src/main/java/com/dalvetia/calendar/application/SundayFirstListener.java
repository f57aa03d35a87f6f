package com.dalvetia.calendar.application;

/**
 * Hears that the first day of the week changed.
 */
public interface SundayFirstListener {
    void onSundayFirstChanged(boolean isSundayFirst);
}
