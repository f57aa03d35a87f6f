/*
 * Opens ShowEventNoteActivity for a tapped note in one group of an EventGroupAdapter. It first
 * records the group and row on the adapter so the returned result can be applied to the same item.
 * The result comes back to EventManagerActivity with request code 2.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.model2.Note2;

import java.util.List;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final EventGroupAdapter adapter;
	private int position;
	private List notes;

	NoteItemClickListener(EventGroupAdapter adapter, List notes, int position) {
		this.adapter = adapter;
		this.notes = notes;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Both indexes are stored before the launch because the result is handled later, outside
		// this listener. itemPosition is used unshifted, which assumes the nested list has no
		// header row.
		adapter.clickedGroup = position;
		adapter.clickedPosition = itemPosition;
		Note2 note = (Note2) notes.get(itemPosition);
		Intent intent = new Intent(adapter.getContext(),
				ShowEventNoteActivity.class);
		// The note travels as an Intent extra under the key "note", so the receiving screen gets
		// its own instance.
		intent.putExtra("note", note);
		((EventManagerActivity) adapter.getActivity()).startActivityForResult(
				intent, 2);
	}
}
