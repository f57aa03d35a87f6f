/*
 * Backs a location grid with an array of place names. getView recycles cells through a
 * LocationGridHolder tag. It shows the icon only on the first cell, and only when that cell's text
 * is not the locating or location-failed placeholder. setItems only swaps the array reference;
 * nothing here redraws the grid.
 */
package com.dalvetia.calendar.adapter4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.LocationSearchActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

public class LocationGridAdapter extends ActivityContextAdapter {
    private String[] items;

    public LocationGridAdapter(LocationSearchActivity context, String[] list) {
        super(context);
        items = list;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView;
        TextView titleView;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_location_grid, null);
            iconView = (ImageView) convertView.findViewById(R.id.item_location_grid_icon);
            titleView = (TextView) convertView.findViewById(R.id.item_location_grid_title);
            convertView.setTag(new LocationGridHolder(this, iconView, titleView));
        } else {
            LocationGridHolder holder = (LocationGridHolder) convertView.getTag();
            iconView = holder.icon;
            titleView = holder.title;
        }

        String title = items[position];
        // Position 0 alone can show the icon. A placeholder at 0 hides it, while a city name at 0
        // shows it.
        if (position == 0 && !title.equals("定位中..") && !title.equals("定位失败")) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled cell keeps whatever visibility its
            // previous position left.
            iconView.setVisibility(View.GONE);
        }
        titleView.setText(items[position]);
        return convertView;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
