package com.dalvetia.calendar.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached icon, content, option, date and time views of one special-day row, so recycled rows skip view
 * lookups.
 */
class SpecialDayViewHolder {
	final SpecialDayItemAdapter owner;
	ImageView iconView;
	TextView contentView, optionView, dateView, timeView;

	public SpecialDayViewHolder(SpecialDayItemAdapter owner, ImageView iconView, TextView contentView,
			TextView optionView, TextView dateView, TextView timeView) {
		this.owner = owner;
		this.iconView = iconView;
		this.contentView = contentView;
		this.optionView = optionView;
		this.dateView = dateView;
		this.timeView = timeView;
	}
}
