/*
 * Fills a tools grid from a fixed array of PushWeatherTag items; each cell is an icon over a
 * background drawable plus a title. On first use getView inflates item_tool_grid and keeps the
 * icon and title in a ToolGridViewHolder set as the tag. It reuses that holder for recycled cells
 * and binds the item at the position.
 */
package com.dalvetia.calendar.adapter.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.ToolActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.PushWeatherTag;
import com.srewrl.cdfgdr.R;

public class ToolGridAdapter extends ActivityContextAdapter {
    /**
     * Backing array; its length gives the cell count.
     */
    private PushWeatherTag[] items;

    public ToolGridAdapter(ToolActivity toolActivity, PushWeatherTag[] pushWeatherTagArr) {
        super(toolActivity);
        this.items = pushWeatherTagArr;
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        TextView textView;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_tool_grid, null);
            imageView = (ImageView) view.findViewById(R.id.item_tool_grid_icon);
            textView = (TextView) view.findViewById(R.id.item_tool_grid_title);
            view.setTag(new ToolGridViewHolder(this, imageView, textView));
        } else {
            ToolGridViewHolder tag = (ToolGridViewHolder) view.getTag();
            imageView = tag.icon;
            textView = tag.title;
        }
        PushWeatherTag pushWeatherTag = this.items[i];
        imageView.setImageResource(pushWeatherTag.getIcon());
        // getTag must return a drawable resource id, because it sets the icon's background.
        imageView.setBackgroundResource(pushWeatherTag.getTag());
        // Unlike the share grid, the title comes from getTitle rather than from a string resource
        // id.
        textView.setText(pushWeatherTag.getTitle());
        return view;
    }
}
