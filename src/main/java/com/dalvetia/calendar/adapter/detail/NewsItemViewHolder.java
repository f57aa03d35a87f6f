/*
 * Keeps the title and image views of a nested news row; NewsItemAdapter stores it as the row's
 * tag.
 */
package com.dalvetia.calendar.adapter.detail;

import android.widget.ImageView;
import android.widget.TextView;

class NewsItemViewHolder {
    final NewsItemAdapter adapter;
    TextView title;
    ImageView image;

    public NewsItemViewHolder(NewsItemAdapter adapter, TextView title, ImageView image) {
        this.adapter = adapter;
        this.title = title;
        this.image = image;
    }
}
