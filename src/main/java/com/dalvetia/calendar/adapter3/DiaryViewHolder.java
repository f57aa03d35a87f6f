package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached time, mood, content and location views of one diary row, so recycled rows skip view
 * lookups.
 */
class DiaryViewHolder {
	final DiaryItemAdapter owner;
	TextView time;
	View mood;
	ImageView moodIcon;
	TextView moodText;
	TextView content;
	ImageView locationIcon;
	TextView locationText;

	public DiaryViewHolder(DiaryItemAdapter owner, TextView time, View mood,
			ImageView moodIcon, TextView moodText, TextView content,
			ImageView locationIcon, TextView locationText) {
		this.owner = owner;
		this.time = time;
		this.mood = mood;
		this.moodIcon = moodIcon;
		this.moodText = moodText;
		this.content = content;
		this.locationIcon = locationIcon;
		this.locationText = locationText;
	}
}
