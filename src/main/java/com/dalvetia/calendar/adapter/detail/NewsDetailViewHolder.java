/*
 * Keeps the header layout, image, title and nested list found when a news row is inflated. It is
 * set as the row's tag so NewsDetailAdapter can rebind recycled rows without new lookups.
 */
package com.dalvetia.calendar.adapter.detail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

class NewsDetailViewHolder {
    final NewsDetailAdapter adapter;
    ViewGroup firstLayout;
    ImageView firstImage;
    TextView firstTitle;
    ListView list;

    public NewsDetailViewHolder(NewsDetailAdapter adapter, ViewGroup firstLayout,
                                ImageView firstImage, TextView firstTitle, ListView list) {
        this.adapter = adapter;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.firstTitle = firstTitle;
        this.list = list;
    }
}
