package com.dalvetia.calendar.application;

import java.util.Map;

/**
 * Hears that the news changed: the map holds each channel id's news list.
 */
public interface WeatherMapListener {
    void onWeatherMapChanged(Map news);
}
