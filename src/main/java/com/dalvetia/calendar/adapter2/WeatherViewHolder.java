package com.dalvetia.calendar.adapter2;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of the weather card: icon, temperature, weather, AQI, wind text, area and the
 * forecast grid.
 */
class WeatherViewHolder {
    final HomeCardAdapter adapter;
    ImageView iconView;
    TextView tempView, weatView, aqiView, textView, areaView;
    GridView gridView;

    WeatherViewHolder(HomeCardAdapter adapter, ImageView iconView, TextView tempView,
            TextView weatView, TextView aqiView, TextView textView, TextView areaView,
            GridView gridView) {
        this.adapter = adapter;
        this.iconView = iconView;
        this.tempView = tempView;
        this.weatView = weatView;
        this.aqiView = aqiView;
        this.textView = textView;
        this.areaView = areaView;
        this.gridView = gridView;
    }
}
