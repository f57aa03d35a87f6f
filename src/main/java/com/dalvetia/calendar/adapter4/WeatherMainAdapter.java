/*
 * Fills the main weather grid from an array of WeatherMainItem; each cell shows a time, an icon
 * and a temperature. Unlike the other adapters here, the icon is not stored on the item. getView
 * converts the item's code with WeatherUtils.getWeatherCode, then resolves a drawable from that
 * result and the item's date with WeatherUtils.getWeatherIconId. Cells are recycled through a
 * WeatherMainHolder tag.
 */
package com.dalvetia.calendar.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.WeatherMainItem;
import com.dalvetia.calendar.util.WeatherUtils;
import com.srewrl.cdfgdr.R;

public class WeatherMainAdapter extends ActivityContextAdapter {
    private WeatherMainItem[] items;

    public WeatherMainAdapter(Context context, WeatherMainItem[] objects) {
        super(context);
        items = objects;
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
        // The position is used as the id, so ids follow array order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView timeView;
        ImageView iconView;
        TextView tempView;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_weather_main_grid, null);
            timeView = (TextView) convertView.findViewById(R.id.item_weather_main_grid_time);
            iconView = (ImageView) convertView.findViewById(R.id.item_weather_main_grid_icon);
            tempView = (TextView) convertView.findViewById(R.id.item_weather_main_grid_temp);
            convertView.setTag(new WeatherMainHolder(this, timeView, iconView, tempView));
        } else {
            // Every recycled cell carries the WeatherMainHolder set when it was first inflated
            // above.
            WeatherMainHolder holder = (WeatherMainHolder) convertView.getTag();
            timeView = holder.timeView;
            iconView = holder.iconView;
            tempView = holder.tempView;
        }

        WeatherMainItem item = items[position];
        timeView.setText(item.getTime());
        // Two-step lookup: the raw code is converted first, and only the converted code, together
        // with the date, selects the icon.
        String code = WeatherUtils.getWeatherCode(item.getCode());
        iconView.setImageResource(WeatherUtils.getWeatherIconId(getContext(), code, item.getDate()));
        tempView.setText(item.getTemp());
        return convertView;
    }

}
