/*
 * Opens the diary viewer for a tapped entry within one month's nested list. It reads that month's
 * list from the owner's groups map at construction. On a tap it stores the month key and index on
 * the owner as currentDate and currentPosition, which DiaryGroupAdapter.updateDiary later uses to
 * replace or drop the entry.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.activity.ShowEventDiaryActivity;
import com.dalvetia.calendar.model2.Note;

import java.util.List;

class DiaryClickListener implements AdapterView.OnItemClickListener {

	final DiaryGroupAdapter owner;
	private String date;
	private List events;

	public DiaryClickListener(DiaryGroupAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		this.events = (List) owner.groups.get(date);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 空出时间栏
		position--;

		// Position 0 is the month header added in DiaryGroupAdapter.getView; after the decrement
		// it becomes -1 and is ignored, while position 3 maps to index 2.
		if (position < 0) {
			return;
		}

		// 记录当前日记
		owner.currentDate = date;
		owner.currentPosition = position;
		Note reminder = (Note) events.get(position);

		Intent intent = new Intent(owner.getContext(), ShowEventDiaryActivity.class);
		intent.putExtra("diary", reminder);

		EventSingleListActivity context = (EventSingleListActivity) owner.getActivity();
		context.startActivityForResult(intent, 2);

	}

}
