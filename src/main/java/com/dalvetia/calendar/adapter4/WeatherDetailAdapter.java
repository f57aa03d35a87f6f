/*
 * Binds an array of WeatherDetailItem to grid cells whose layout the caller picks through
 * layoutRes, so one adapter can serve several cell designs. Each cell shows a time, an icon
 * resource and weather text. getView inflates layoutRes once per new cell, caches the three views
 * in a WeatherDetailHolder tag, and rebinds them from the item at each position.
 */
package com.dalvetia.calendar.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.WeatherDetailItem;
import com.srewrl.cdfgdr.R;

public class WeatherDetailAdapter extends ActivityContextAdapter {
    private WeatherDetailItem[] items;
    /**
     * Any layout passed here needs views with the three item_weather_detail_grid ids used in
     * getView, of the types they are cast to.
     */
    private int layoutRes;

    public WeatherDetailAdapter(Context context, WeatherDetailItem[] objects, int layoutRes) {
        super(context);
        items = objects;
        this.layoutRes = layoutRes;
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
        TextView timeView;
        ImageView iconView;
        TextView weatherView;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // applied.
            convertView = View.inflate(getContext(), layoutRes, null);
            timeView = (TextView) convertView.findViewById(R.id.item_weather_detail_grid_time);
            iconView = (ImageView) convertView.findViewById(R.id.item_weather_detail_grid_icon);
            weatherView = (TextView) convertView.findViewById(R.id.item_weather_detail_grid_weat);
            convertView.setTag(new WeatherDetailHolder(this, timeView, iconView, weatherView));
        } else {
            // Every recycled cell carries the WeatherDetailHolder set below when it was first
            // inflated.
            WeatherDetailHolder holder = (WeatherDetailHolder) convertView.getTag();
            timeView = holder.timeView;
            iconView = holder.iconView;
            weatherView = holder.weatherView;
        }

        // The item is read on every call, so a recycled cell never keeps the previous item's time,
        // icon or text.
        WeatherDetailItem item = items[position];
        timeView.setText(item.getTime());
        iconView.setImageResource(item.getIconRes());
        weatherView.setText(item.getWeather());
        return convertView;
    }

}
