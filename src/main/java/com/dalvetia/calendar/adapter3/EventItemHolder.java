/*
 * Holds the title, subtitle, detail text and icon views of one row together with the NoteAdapter
 * that owns them, so the views can be taken from one object instead of searched for again.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

class EventItemHolder {
	final NoteAdapter owner;
	TextView titleView, subtitleView;
	ImageView iconView;
	TextView detailView;

	public EventItemHolder(NoteAdapter owner, TextView titleView,
			TextView subtitleView, TextView detailView, ImageView iconView) {
		this.owner = owner;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.detailView = detailView;
		this.iconView = iconView;
	}
}
