/*
 * Holds the icon and title views of one share-grid cell, stored as the cell's tag so
 * ShareGridAdapter can rebind the cell without searching for them again.
 */
package com.dalvetia.calendar.adapter.grid;

import android.widget.ImageView;
import android.widget.TextView;

class ShareGridViewHolder {
    final ShareGridAdapter adapter;
    ImageView icon;
    TextView title;

    public ShareGridViewHolder(ShareGridAdapter shareGridAdapter, ImageView imageView, TextView textView) {
        this.adapter = shareGridAdapter;
        this.icon = imageView;
        this.title = textView;
    }
}
