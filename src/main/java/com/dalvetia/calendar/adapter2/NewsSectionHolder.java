package com.dalvetia.calendar.adapter2;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Cached views of one news section card: title, "next" button, the large first item (layout,
 * image, title), the list of the next items and the "more" row.
 */
class NewsSectionHolder {
    final HomeCardAdapter adapter;
    TextView titleView;
    Button refreshButton;
    ViewGroup firstLayout;
    ImageView firstImageView;
    TextView firstTitleView;
    ListView listView;
    ViewGroup moreLayout;

    NewsSectionHolder(HomeCardAdapter adapter, TextView titleView, Button refreshButton,
            ViewGroup firstLayout, ImageView firstImageView, TextView firstTitleView,
            ListView listView, ViewGroup moreLayout) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.refreshButton = refreshButton;
        this.firstLayout = firstLayout;
        this.firstImageView = firstImageView;
        this.firstTitleView = firstTitleView;
        this.listView = listView;
        this.moreLayout = moreLayout;
    }
}
