/*
 * Lists CityItem search results as single-line text, one row per list element. getView stores the
 * row's only TextView directly as the view tag instead of in a holder object. It writes province,
 * name and district joined by commas.
 */
package com.dalvetia.calendar.adapter4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.activity.LocationSearchActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.data.CityItem;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class LocationListAdapter extends ActivityContextAdapter {
    private List<CityItem> items;

    public LocationListAdapter(LocationSearchActivity context, List<CityItem> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_location_list, null);
            title = (TextView) convertView.findViewById(R.id.item_location_list_title);
            convertView.setTag(title);
        } else {
            // The tag is the TextView itself here, so the cast only holds for rows inflated by
            // this method.
            title = (TextView) convertView.getTag();
        }

        CityItem cityItem = items.get(position);
        // For example, a province P, name N and district D show "P, N, D"; a null part appears as
        // the text "null" through string concatenation.
        title.setText(cityItem.getProvince() + ", " + cityItem.getName() + ", " + cityItem.getDistrict());
        return convertView;
    }

}
