package com.dalvetia.calendar.widget;

/**
 * Callbacks through which an event bar reports selection, named actions and label edits.
 */
public interface EventBarCallback {

    void onBarSelected(ZPEventBar bar);

    void onBarAction(ZPEventBar bar, String actionName);

    void onBarLabelChanged(ZPEventBar bar, String newLabel);
}
