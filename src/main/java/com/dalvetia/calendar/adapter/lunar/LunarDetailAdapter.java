/*
 * Lists almanac activity names, each with a description. The constructor looks up every
 * description once through Almanac.getActivityDescription and stores it at the same index as its
 * name, so getView only reads both arrays. No item objects are exposed: getItem returns null and
 * every id is 0.
 */
package com.dalvetia.calendar.adapter.lunar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.util.Almanac;
import com.srewrl.cdfgdr.R;

public class LunarDetailAdapter extends ActivityContextAdapter {

    private String[] names;
    private String[] values;

    public LunarDetailAdapter(Context context, String[] names) {
        super(context);
        this.names = names;
        // values stays parallel to names. names is kept by reference, so changing it later would
        // not update values.
        values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = Almanac.getActivityDescription(names[i]);
        }
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        TextView nameView, valueView;
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.item_lunar_detail_sa_list, null);
            nameView = (TextView) contentView.findViewById(R.id.item_lunar_detail_sa_list_name);
            valueView = (TextView) contentView.findViewById(R.id.item_lunar_detail_sa_list_value);

            contentView.setTag(new LunarViewHolder(this, nameView, valueView));
        } else {
            LunarViewHolder holder = (LunarViewHolder) contentView.getTag();
            nameView = holder.nameView;
            valueView = holder.valueView;
        }

        // position is below names.length, the count that getCount reports.
        nameView.setText(names[position]);
        valueView.setText(values[position]);

        return contentView;
    }
}
