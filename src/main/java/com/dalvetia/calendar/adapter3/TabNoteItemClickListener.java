/*
 * Opens ShowEventNoteActivity for a tapped note in one month row of EventTabNoteAdapter. It first
 * records the month and index on the adapter, and replaceNote uses them once the result returns to
 * EventTabListActivity with request code 2.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.model2.Note2;

import java.util.List;

class TabNoteItemClickListener implements AdapterView.OnItemClickListener {
	final EventTabNoteAdapter owner;

	private String date;
	private List notes;

	TabNoteItemClickListener(EventTabNoteAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		// The month list is looked up once, when the listener is built; getView builds a new
		// listener on every bind, so the list matches the row.
		notes = (List) owner.dateGroups.get(date);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first row is the header view
		position--;
		// A tap on the header gives -1 after the shift and is ignored.
		if (position < 0) {
			return;
		}
		
		// The shifted index is stored, so replaceNote can index the month list directly.
		owner.selectedDate = date;
		owner.selectedPosition = position;

		Note2 note = (Note2) notes.get(position);
		Intent intent = new Intent(owner.getContext(),
				ShowEventNoteActivity.class);
		intent.putExtra("note", note);
		((EventTabListActivity) owner.getActivity()).startActivityForResult(
				intent, 2);
	}
}
