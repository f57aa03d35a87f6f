/*
 * Keeps the icon, time, option text and toggle of one alarm row. AlarmListAdapter builds it once
 * per inflated row, stores it as the view tag, and reuses it when the row is recycled.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class AlarmViewHolder
{
    final AlarmListAdapter owner;
    TextView timeView, optionView;
    ImageView iconView;
    ToggleButton toggle;

    public AlarmViewHolder(AlarmListAdapter owner, ImageView iconView, TextView timeView,
                           TextView optionView, ToggleButton toggle) {
        this.owner=owner;
        this.iconView = iconView;
        this.timeView = timeView;
        this.optionView = optionView;
        this.toggle = toggle;
    }
}
