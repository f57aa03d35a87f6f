/*
 * Caches the nested note list and the month header text of one outer row, so
 * EventTabNoteAdapter.getView can rebind a recycled row without new view lookups.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ListView;
import android.widget.TextView;

class TabViewHolder {
	public ListView listView;
	public TextView dateView;
	final EventTabNoteAdapter owner;

	TabViewHolder(EventTabNoteAdapter owner, ListView listView, TextView dateView) {
		this.owner = owner;
		this.listView = listView;
		this.dateView = dateView;
	}
}
