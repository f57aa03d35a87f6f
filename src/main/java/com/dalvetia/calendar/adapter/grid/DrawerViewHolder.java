/*
 * Caches the icon, title and badge views of one drawer row, so DrawerAdapter.getView can rebind a
 * recycled row without finding them by id again.
 */
package com.dalvetia.calendar.adapter.grid;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
    public TextView badge;
    final DrawerAdapter adapter;
    public ImageView icon;
    public TextView title;

    public DrawerViewHolder(DrawerAdapter drawerAdapter, ImageView imageView, TextView textView, TextView textView2) {
        this.adapter = drawerAdapter;
        this.icon = imageView;
        this.title = textView;
        this.badge = textView2;
    }
}
