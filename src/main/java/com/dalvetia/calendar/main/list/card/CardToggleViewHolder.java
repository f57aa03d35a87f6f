/*
 * Keeps the title and toggle of one card row as its view tag, so CardAdapter can rebind a recycled
 * row without finding them again.
 */
package com.dalvetia.calendar.main.list.card;

import android.widget.TextView;
import android.widget.ToggleButton;

class CardToggleViewHolder {
    final CardAdapter adapter;
    TextView title;
    ToggleButton toggle;

    public CardToggleViewHolder(CardAdapter cardAdapter, TextView textView, ToggleButton toggleButton) {
        this.adapter = cardAdapter;
        this.title = textView;
        this.toggle = toggleButton;
    }
}
