/*
 * Caches the icon, title and count views of one checklist row so BacklogAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

class BacklogViewHolder {

	final BacklogAdapter owner;
	
	public ImageView icon;
	public TextView title;
	public TextView count;
	
	public BacklogViewHolder(BacklogAdapter owner, ImageView icon, TextView title, TextView count) {
		this.owner = owner;
		this.icon = icon;
		this.title = title;
		this.count = count;
	}
}
