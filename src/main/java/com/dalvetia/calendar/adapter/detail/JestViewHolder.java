/*
 * Keeps the views found when a JestItem row is inflated. It is set as that row's tag so
 * JestDetailAdapter can rebind recycled rows without looking the views up again.
 */
package com.dalvetia.calendar.adapter.detail;

import android.view.ViewGroup;
import android.widget.TextView;

class JestViewHolder {
    final JestDetailAdapter adapter;
    ViewGroup shareLayout, contentLayout;
    TextView contentView;

    public JestViewHolder(JestDetailAdapter a, ViewGroup contentLayout, TextView contentView, ViewGroup shareLayout) {
        adapter = a;
        this.contentLayout = contentLayout;
        this.contentView = contentView;
        this.shareLayout = shareLayout;
    }
}
