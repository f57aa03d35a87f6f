/*
 * Handles a note row's check box. It stores the done state, swaps the icon and saves the note
 * through ReminderUpdater, then refreshes whichever owner the NoteListItemAdapter was built for.
 * The owners are checked in this order: the tab adapter, then the home card or group adapter, then
 * the search activity, and only the first match runs.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.srewrl.cdfgdr.R;

class NoteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NoteListItemAdapter owner;
	final Note2 note;
	final ImageView icon;
	/**
	 * Row index captured when getView binds the row; it indexes owner.notes directly.
	 */
	final int position;

	NoteCheckListener(NoteListItemAdapter owner, Note2 note, ImageView icon,
			int position) {
		this.owner = owner;
		this.note = note;
		this.icon = icon;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		note.setEnd(isChecked);

		if (isChecked == true) {
			icon.setImageResource(R.mipmap.icon_item_note_complete);
		} else {
			icon.setImageResource(R.mipmap.icon_item_note_normal);
		}

		ReminderUpdater.updateNote(owner.getContext(), note);

		if (owner.tabAdapter != null) {
			if (!owner.tabAdapter.searching) {
				// In the tab view a toggled note leaves its month list, except while a search is
				// running.
				owner.notes.remove(position);

				if (owner.notes.size() > 0) {
					owner.tabAdapter.dateGroups.put(owner.date, owner.notes);
				} else {
					// An emptied month loses its map entry and its outer row, the same cleanup
					// that TabNoteDeleteListener does.
					owner.tabAdapter.dateGroups.remove(owner.date);
					owner.tabAdapter.dateKeys.remove(owner.date);
				}
				
				owner.tabAdapter.notifyDataSetChanged();
			}
		} else if (owner.host != null || owner.adapter != null) {
			// For home card and group owners the note stays in place and only its row is redrawn.
			owner.notifyDataSetChanged();
		} else if (owner.searchActivity != null) {
			// The search owner is only told that a result changed; no refresh is done here.
			owner.searchActivity.markResultChanged();
		}
	}

}
