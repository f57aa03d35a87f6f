/*
 * Feeds a share-sheet grid from a fixed array of PushWeatherTag items. Each cell shows an icon
 * drawn over a background drawable, plus a title taken from a string resource. On first use
 * getView inflates item_sheet_share_grid and keeps its icon and title in a ShareGridViewHolder set
 * as the tag. For a recycled cell it reuses that holder, then binds the item at the given
 * position.
 */
package com.dalvetia.calendar.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.PushWeatherTag;
import com.srewrl.cdfgdr.R;

public class ShareGridAdapter extends ActivityContextAdapter {
    /**
     * The cell count is this array's length, and positions index it directly.
     */
    private PushWeatherTag[] items;

    public ShareGridAdapter(Context context, PushWeatherTag[] pushWeatherTagArr) {
        super(context);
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
            view = View.inflate(getContext(), R.layout.item_sheet_share_grid, null);
            imageView = (ImageView) view.findViewById(R.id.item_sheet_share_grid_icon);
            textView = (TextView) view.findViewById(R.id.item_sheet_share_grid_title);
            view.setTag(new ShareGridViewHolder(this, imageView, textView));
        } else {
            // The tag is the holder stored when this adapter inflated the view, so the cast holds
            // for every view this adapter created.
            ShareGridViewHolder tag = (ShareGridViewHolder) view.getTag();
            imageView = tag.icon;
            textView = tag.title;
        }
        PushWeatherTag pushWeatherTag = this.items[i];
        imageView.setImageResource(pushWeatherTag.getIcon());
        // The value from getTag is used as a background resource id, so it must name a drawable.
        imageView.setBackgroundResource(pushWeatherTag.getTag());
        textView.setText(pushWeatherTag.getTitleRes());
        return view;
    }
}
