package com.dalvetia.calendar.application;

import java.util.List;

/**
 * Hears that the jests changed.
 */
public interface ForecastListener {
    void onForecastChanged(List jests);
}
