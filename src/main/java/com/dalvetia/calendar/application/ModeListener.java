package com.dalvetia.calendar.application;

/**
 * Hears about a new version: true asks for the badge on the drawer button, false for the mark on
 * the drawer's entry.
 */
public interface ModeListener {
    void onModeChanged(boolean showBadge);
}
