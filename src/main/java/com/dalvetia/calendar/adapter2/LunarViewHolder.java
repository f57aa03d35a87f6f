package com.dalvetia.calendar.adapter2;

import android.widget.Button;
import android.widget.TextView;

/**
 * Cached views of the lunar card: day, year-month and month-date texts, the festival button and
 * the suitable/avoid lists.
 */
class LunarViewHolder {
    final HomeCardAdapter adapter;
    TextView dateView, yearMonthView, monthDateView;
    Button festivalButton;
    TextView shouldView, avoidView;

    LunarViewHolder(HomeCardAdapter adapter, TextView dateView, TextView yearMonthView,
            TextView monthDateView, Button festivalButton, TextView shouldView, TextView avoidView) {
        this.adapter = adapter;
        this.dateView = dateView;
        this.yearMonthView = yearMonthView;
        this.monthDateView = monthDateView;
        this.festivalButton = festivalButton;
        this.shouldView = shouldView;
        this.avoidView = avoidView;
    }
}
