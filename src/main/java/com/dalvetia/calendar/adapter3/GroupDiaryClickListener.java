/*
 * Opens the diary viewer for a note in one of EventGroupAdapter's sections, after storing the
 * section index and row position on the owner as clickedGroup and clickedPosition.
 * EventGroupAdapter.updateDiary relies on those two fields to replace or remove the note when the
 * result returns.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.activity.ShowEventDiaryActivity;
import com.dalvetia.calendar.model2.Note;

import java.util.List;

class GroupDiaryClickListener implements AdapterView.OnItemClickListener {

	final EventGroupAdapter owner;
	private List events;
	private int group ;

	GroupDiaryClickListener(EventGroupAdapter owner, List events, int group) {
		this.owner = owner;
		this.events = events;
		this.group = group;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 记录当前位置
		owner.clickedGroup = group;
		// There is no header row here, so the position indexes the section's list directly.
		owner.clickedPosition = position;
		Note reminder = (Note) events.get(position);

		Intent intent = new Intent(owner.getContext(), ShowEventDiaryActivity.class);
		intent.putExtra("diary", reminder);

		EventManagerActivity context = (EventManagerActivity) owner.getActivity();
		context.startActivityForResult(intent, 2);

	}

}
