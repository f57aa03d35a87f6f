/*
 * Keeps the nested ListView and the month header TextView of one EventSingleListAdapter row, so a
 * recycled row reuses its header instead of adding another.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ListView;
import android.widget.TextView;

class SingleGroupHolder 
{
	final EventSingleListAdapter owner;
	public TextView timeView;
	public ListView listView;

	public SingleGroupHolder(EventSingleListAdapter owner , ListView listView, TextView timeView) {
		this.owner = owner;
		this.listView = listView;
		this.timeView = timeView;
	}
}
