package com.dalvetia.calendar.application;

/**
 * Hears that another skin was applied, so colours taken from it must be read again.
 */
public interface SkinChangeListener {
    void onSkinChanged();
}
