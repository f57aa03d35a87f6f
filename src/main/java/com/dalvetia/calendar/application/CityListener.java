package com.dalvetia.calendar.application;

/**
 * Hears the end of a cloud sync: onCityRefresh when it succeeded, onCityChanged with the message
 * to show when it failed.
 */
public interface CityListener {
    void onCityRefresh();

    void onCityChanged(String message);
}
