package com.dalvetia.calendar.application;

import com.dalvetia.calendar.model.data.Weather;

/**
 * Hears the end of a weather fetch: the new weather, or the message of the error.
 */
public interface WeatherListener {
    void onWeatherReceived(Weather weather);

    void onWeatherError(String message);
}
