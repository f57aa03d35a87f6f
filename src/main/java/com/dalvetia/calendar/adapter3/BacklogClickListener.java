/*
 * Opens the checklist editor for a tapped row inside one date's nested list. The date's list is
 * fetched from the owner's groupedEvents once, at construction. Before the activity launches, the
 * date and list index are stored on the owner as currentKey and currentIndex.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventBacklogActivity;
import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.model2.Checklist;

import java.util.List;

class BacklogClickListener implements AdapterView.OnItemClickListener {

	final EventTabListAdapter owner;
	private String date;
	private List events;

	public BacklogClickListener(EventTabListAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		this.events = (List) owner.groupedEvents.get(date);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 空出时间栏
		position--;

		// After the shift, a tap on the header row gives -1 and is ignored, while a tap at list
		// position 3 opens index 2.
		if (position < 0) {
			return;
		}

		// 记录当前备忘录
		owner.currentKey = date;
		owner.currentIndex = position;
		Checklist reminder = (Checklist) events.get(position);

		Intent intent = new Intent(owner.getContext(), AddEventBacklogActivity.class);
		intent.putExtra("backlog", reminder);

		EventTabListActivity context = (EventTabListActivity) owner.getActivity();
		// Started through the activity, so the result is delivered to EventTabListActivity under
		// request code 2.
		context.startActivityForResult(intent, 2);

	}

}
