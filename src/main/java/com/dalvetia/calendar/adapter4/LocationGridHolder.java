/*
 * Holds one location grid cell's icon and title views, stored as the cell's tag so
 * LocationGridAdapter can reuse them when recycling.
 */
package com.dalvetia.calendar.adapter4;

import android.widget.ImageView;
import android.widget.TextView;

class LocationGridHolder {
    public ImageView icon;
    public TextView title;
    final LocationGridAdapter adapter;

    public LocationGridHolder(LocationGridAdapter adapter, ImageView icon, TextView title) {
        this.adapter = adapter;
        this.icon = icon;
        this.title = title;
    }
}
