/*
 * Caches the nested ListView and title TextView of one date row belonging to an
 * EventTabListAdapter, for reuse when that row is recycled.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ListView;
import android.widget.TextView;

class DayListViewHolder {

	final EventTabListAdapter owner;

	public ListView list;
	public TextView title;

	public DayListViewHolder(EventTabListAdapter owner, ListView list, TextView title) {
		this.owner = owner;
		this.list = list;
		this.title = title;
	}
}
