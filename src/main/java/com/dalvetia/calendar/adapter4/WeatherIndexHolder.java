/*
 * Caches the icon, name and value views of one WeatherIndexAdapter cell, kept as the cell's tag so
 * recycled cells skip view lookups.
 */
package com.dalvetia.calendar.adapter4;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherIndexHolder {
    public ImageView icon;
    public TextView title;
    public TextView value;
    final WeatherIndexAdapter adapter;

    public WeatherIndexHolder(WeatherIndexAdapter adapter, ImageView icon, TextView title, TextView value) {
        this.adapter = adapter;
        this.icon = icon;
        this.title = title;
        this.value = value;
    }
}
