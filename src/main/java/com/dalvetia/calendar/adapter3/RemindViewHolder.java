package com.dalvetia.calendar.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached icon, content, option, date and time views of one reminder row, so recycled rows skip view
 * lookups.
 */
class RemindViewHolder {
	final RemindListAdapter owner;
	ImageView iconView;
	TextView contentView, optionView, dateView, timeView;

	public RemindViewHolder(RemindListAdapter owner, ImageView iconView, TextView contentView,
			TextView optionView, TextView dateView, TextView timeView) {
		this.owner = owner;
		this.iconView = iconView;
		this.contentView = contentView;
		this.optionView = optionView;
		this.dateView = dateView;
		this.timeView = timeView;
	}
}
