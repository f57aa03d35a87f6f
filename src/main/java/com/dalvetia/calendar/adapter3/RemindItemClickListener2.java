/*
 * Opens AddEventRemindActivity for a tapped reminder in one month's nested list. Before that, it
 * records the month key and item index on EventTabRemindAdapter so the returned result can be
 * written back to that slot.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.model2.Reminder2;

import java.util.List;

class RemindItemClickListener2 implements AdapterView.OnItemClickListener {
	final EventTabRemindAdapter owner;

	private String key;
	private List items;

	public RemindItemClickListener2(EventTabRemindAdapter owner, String key) {
		this.owner = owner;
		
		this.key = key;
		// The month list is looked up once, here, and kept. It is the same list object the
		// adapter's map holds.
		this.items = (List) owner.dateGroups.get(key);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 第一行是标题头
		position = position - 1;
		// A tap on the header gives -1 after the shift and is ignored.
		if (position < 0) {
			return;
		}

		owner.selectedDate = key;
		owner.selectedPosition = position;

		Reminder2 reminder = (Reminder2) items.get(position);

		Intent intent = new Intent(owner.getContext(),
				AddEventRemindActivity.class);
		intent.putExtra("remind", reminder);

		EventTabListActivity activity = (EventTabListActivity) owner
				.getActivity();
		// The owning activity must be an EventTabListActivity. Request code 2 marks the result,
		// and the reminder travels as the "remind" extra.
		activity.startActivityForResult(intent, 2);
	}
}
