/*
 * Holds the adapter and the jest card's views; the constructor copies each argument into the
 * matching field without checks, so null views are stored as given.
 */
package com.dalvetia.calendar.adapter2;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Cached views of the jest card: title, "next" button, content and the "more" row.
 */
class JestViewHolder {
    final HomeCardAdapter adapter;
    TextView titleView;
    Button refreshButton;
    ViewGroup contentLayout;
    TextView contentView;
    ViewGroup moreLayout;

    /**
     * Arguments follow the field order; the two ViewGroup arguments can be swapped without a
     * compile error.
     */
    JestViewHolder(HomeCardAdapter adapter, TextView titleView, Button refreshButton,
            ViewGroup contentLayout, TextView contentView, ViewGroup moreLayout) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.refreshButton = refreshButton;
        this.contentLayout = contentLayout;
        this.contentView = contentView;
        this.moreLayout = moreLayout;
    }
}
