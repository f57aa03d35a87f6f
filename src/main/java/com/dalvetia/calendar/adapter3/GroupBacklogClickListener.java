/*
 * Opens the checklist editor for a row in one of EventGroupAdapter's sections. The section's list
 * and index are handed in at construction. A tap records the section index and row position on the
 * owner as clickedGroup and clickedPosition, which updateBacklog uses when the edited checklist
 * comes back.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventBacklogActivity;
import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.model2.Checklist;

import java.util.List;

class GroupBacklogClickListener implements AdapterView.OnItemClickListener {

	final EventGroupAdapter owner;
	private List events;
	private int group ;

	GroupBacklogClickListener(EventGroupAdapter owner, List events, int group) {
		this.owner = owner;
		this.events = events;
		this.group = group;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 记录当前位置
		owner.clickedGroup = group;
		// These nested lists have no header row, so the position is the list index directly.
		owner.clickedPosition = position;
		Checklist reminder = (Checklist) events.get(position);

		Intent intent = new Intent(owner.getContext(), AddEventBacklogActivity.class);
		intent.putExtra("backlog", reminder);

		EventManagerActivity context = (EventManagerActivity) owner.getActivity();
		// Started from EventManagerActivity, so the result is delivered to that activity.
		context.startActivityForResult(intent, 2);

	}

}
