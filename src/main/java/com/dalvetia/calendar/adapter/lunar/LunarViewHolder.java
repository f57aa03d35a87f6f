/*
 * Holds a row's two text views and its adapter; LunarDetailAdapter sets it as the row's tag.
 */
package com.dalvetia.calendar.adapter.lunar;

import android.widget.TextView;

/**
 * 封装了视图;避免每次都findViewById
 */
class LunarViewHolder {
    final LunarDetailAdapter adapter;
    public TextView nameView, valueView;

    public LunarViewHolder(LunarDetailAdapter a, TextView nameView, TextView valueView) {
        adapter = a;
        this.nameView = nameView;
        this.valueView = valueView;
    }

}
