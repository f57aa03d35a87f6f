/*
 * Keeps the nested ListView and month header TextView of one EventTabRemindAdapter row, so a
 * recycled row reuses them without adding another header.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ListView;
import android.widget.TextView;

class TabGroupHolder {
	final EventTabRemindAdapter owner;
	public TextView timeView;
	public ListView listView;

	public TabGroupHolder(EventTabRemindAdapter owner,
			ListView listView, TextView timeView) {
		this.owner = owner;
		this.listView = listView;
		this.timeView = timeView;
	}
}
