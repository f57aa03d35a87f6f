/*
 * Feeds a grid of air-quality contaminant cells from a list of AirQualityItem, one cell per
 * element in list order. getView inflates the cell layout only when no recycled view is offered
 * and caches its three text views in a ContaminantHolder stored as the view's tag. Recycled views
 * get their text views back from that tag. Every call then rebinds number, name and cname from the
 * item at the given position.
 */
package com.dalvetia.calendar.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.AirQualityItem;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class AqiContaminantAdapter extends ActivityContextAdapter {
    /**
     * This is the caller's own list, not a copy; getCount and getView read it live.
     */
    private List<AirQualityItem> items;

    public AqiContaminantAdapter(Context context, List<AirQualityItem> list) {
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
        // The position doubles as the id, so an id names a different item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView numView;
        TextView nameView;
        TextView cnameView;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_aqi_detail_contaminants_grid, null);
            numView = (TextView) convertView.findViewById(R.id.item_aqi_detail_contaminants_grid_num);
            nameView = (TextView) convertView.findViewById(R.id.item_aqi_detail_contaminants_grid_name);
            cnameView = (TextView) convertView.findViewById(R.id.item_aqi_detail_contaminants_grid_cname);
            convertView.setTag(new ContaminantHolder(this, numView, nameView, cnameView));
        } else {
            // This works because every recycled view comes from this method, where the tag is set
            // to a ContaminantHolder.
            ContaminantHolder holder = (ContaminantHolder) convertView.getTag();
            numView = holder.numView;
            nameView = holder.nameView;
            cnameView = holder.cnameView;
        }

        AirQualityItem item = items.get(position);
        numView.setText(item.getNum());
        nameView.setText(item.getName());
        cnameView.setText(item.getCname());
        return convertView;
    }

}
