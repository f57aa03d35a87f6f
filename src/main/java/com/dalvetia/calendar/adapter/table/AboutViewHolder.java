/*
 * Keeps the title and badge views of one about row. AboutAdapter stores it as the row's tag so
 * recycled rows skip the view lookups.
 */
package com.dalvetia.calendar.adapter.table;

import android.widget.TextView;

class AboutViewHolder {

	final AboutAdapter adapter;
	TextView titleView;
	TextView badgeView;

	public AboutViewHolder(AboutAdapter adapter, TextView titleView, TextView badgeView) {
		super();
		this.adapter = adapter;
		this.titleView = titleView;
		this.badgeView = badgeView;
	}
}
