/*
 * Keeps the icon and title views of one tools-grid cell as the cell's tag, so ToolGridAdapter can
 * rebind a recycled cell directly.
 */
package com.dalvetia.calendar.adapter.grid;

import android.widget.ImageView;
import android.widget.TextView;

class ToolGridViewHolder {
    final ToolGridAdapter adapter;
    ImageView icon;
    TextView title;

    public ToolGridViewHolder(ToolGridAdapter toolGridAdapter, ImageView imageView, TextView textView) {
        this.adapter = toolGridAdapter;
        this.icon = imageView;
        this.title = textView;
    }
}
