/*
 * Groups the icon, title and text views of one HomeCardAdapter list row so they can be kept
 * together and rebound; it only holds references and does no binding itself.
 */
package com.dalvetia.calendar.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
    ImageView icon;
    final HomeCardAdapter adapter;
    TextView title;
    TextView text;

    ListItemHolder(HomeCardAdapter homeCardAdapter, ImageView imageView, TextView textView, TextView textView2) {
        this.adapter = homeCardAdapter;
        this.icon = imageView;
        this.title = textView;
        this.text = textView2;
    }
}
