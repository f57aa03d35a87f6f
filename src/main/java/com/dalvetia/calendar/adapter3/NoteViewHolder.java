/*
 * Caches the four child views of one note row so NoteListItemAdapter.getView can rebind a recycled
 * row without new view lookups.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class NoteViewHolder {
	ImageView icon;
	TextView titleView;
	TextView contentView;
	CheckBox checkBox;
	final NoteListItemAdapter owner;

	public NoteViewHolder(NoteListItemAdapter owner, ImageView icon,
			TextView titleView, TextView contentView, CheckBox checkBox) {
		this.owner = owner;
		this.icon = icon;
		this.titleView = titleView;
		this.contentView = contentView;
		this.checkBox = checkBox;
	}
}
