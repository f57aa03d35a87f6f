/*
 * Shows weather index entries (icon, name, value) in a grid, one cell per list element. getView
 * inflates the index cell layout only when no recycled view comes in and stores the three views in
 * a WeatherIndexHolder tag. It rebinds from the entry at the given position on every call, so
 * recycled cells never show stale content.
 */
package com.dalvetia.calendar.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.WeatherIndexEntry;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class WeatherIndexAdapter extends ActivityContextAdapter {
    /**
     * This is the caller's list, not a copy; getCount and getView read it live.
     */
    private List<WeatherIndexEntry> items;

    public WeatherIndexAdapter(Context context, List<WeatherIndexEntry> list) {
        super(context);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids aren't stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView titleView;
        TextView valueView;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_weather_detail_index_grid, null);
            imageView = (ImageView) convertView.findViewById(R.id.item_weather_detail_index_grid_icon);
            titleView = (TextView) convertView.findViewById(R.id.item_weather_detail_index_grid_name);
            valueView = (TextView) convertView.findViewById(R.id.item_weather_detail_index_grid_value);
            convertView.setTag(new WeatherIndexHolder(this, imageView, titleView, valueView));
        } else {
            // Valid because every recycled cell was inflated above, where the WeatherIndexHolder
            // tag is set.
            WeatherIndexHolder holder = (WeatherIndexHolder) convertView.getTag();
            imageView = holder.icon;
            titleView = holder.title;
            valueView = holder.value;
        }

        WeatherIndexEntry entry = items.get(position);
        imageView.setImageResource(entry.getIcon());
        titleView.setText(entry.getName());
        valueView.setText(entry.getValue());
        return convertView;
    }

}
