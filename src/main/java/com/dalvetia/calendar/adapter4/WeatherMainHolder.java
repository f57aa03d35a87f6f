/*
 * Caches the time, icon and temperature views of one WeatherMainAdapter cell, kept as the cell's
 * tag so recycled cells skip view lookups.
 */
package com.dalvetia.calendar.adapter4;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherMainHolder {
    public TextView timeView;
    public ImageView iconView;
    public TextView tempView;
    final WeatherMainAdapter adapter;

    public WeatherMainHolder(WeatherMainAdapter adapter, TextView timeView, ImageView iconView, TextView tempView) {
        this.adapter = adapter;
        this.timeView = timeView;
        this.iconView = iconView;
        this.tempView = tempView;
    }
}
