/*
 * Caches the time, icon and weather views of one WeatherDetailAdapter cell; it is set as the
 * cell's tag so recycled cells skip view lookups.
 */
package com.dalvetia.calendar.adapter4;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherDetailHolder {
    final WeatherDetailAdapter adapter;
    public TextView timeView;
    public ImageView iconView;
    public TextView weatherView;

    public WeatherDetailHolder(WeatherDetailAdapter adapter, TextView timeView, ImageView iconView, TextView weatherView) {
        this.adapter = adapter;
        this.timeView = timeView;
        this.iconView = iconView;
        this.weatherView = weatherView;
    }
}
