/*
 * Runs when deletion of one note in a month row of EventTabNoteAdapter is confirmed. It flags the
 * note deleted and saves it, removes it from the month list, and removes the month from both
 * dateGroups and dateKeys once the list is empty, then refreshes the outer list.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class TabNoteDeleteListener implements DialogInterface.OnClickListener {
	final TabNoteItemLongClickListener owner;
	final int position;

	TabNoteDeleteListener(TabNoteItemLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// position is the raw nested-list position, which counts the header row, so 1 is
		// subtracted; for example, a press on position 1 deletes notes[0].
		Note2 note = (Note2) owner.notes.get(position - 1);
		note.setDeleted(true);
		ReminderUpdater.updateNote(owner.owner.getContext(), note);
		// 更新adapter数据
		owner.notes.remove(position - 1);
		
		if (owner.notes.size() > 0) {
			owner.owner.dateGroups.put(owner.date, owner.notes);
		} else {
			// The month is removed from the map and from the row order together, so getCount and
			// getItem stay consistent.
			owner.owner.dateGroups.remove(owner.date);
			owner.owner.dateKeys.remove(owner.date);
		}
		// 刷新列表
		owner.owner.notifyDataSetChanged();
	}
}
