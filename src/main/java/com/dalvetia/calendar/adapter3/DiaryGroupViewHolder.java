/*
 * Caches a month row's nested ListView and the header TextView holding the month label, so
 * DiaryGroupAdapter can rebind recycled rows.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ListView;
import android.widget.TextView;

class DiaryGroupViewHolder {

	final DiaryGroupAdapter owner;
	
	public ListView list;
	public TextView title;
	
	public DiaryGroupViewHolder(DiaryGroupAdapter owner, ListView list, TextView title) {
		this.owner = owner;
		this.list = list;
		this.title = title;
	}
}
