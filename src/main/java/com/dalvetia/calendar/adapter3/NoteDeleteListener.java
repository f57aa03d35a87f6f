/*
 * Runs when deletion of one note in a group is confirmed. It flags the note deleted and saves it
 * through ReminderUpdater, removes it from the group's list, and drops the group from the
 * EventGroupAdapter once the list is empty, then refreshes.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class NoteDeleteListener implements DialogInterface.OnClickListener {
	final NoteItemLongClickListener parent;
	final int position;

	NoteDeleteListener(NoteItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// position is the row pressed in the nested list, and no header offset is applied;
		// parent.position is the group's index.
		Note2 note = (Note2) parent.notes.get(position);
		note.setDeleted(true);
		ReminderUpdater.updateNote(parent.adapter.getContext(), note);
		// 更新adapter数据
		parent.notes.remove(position);
		if (parent.notes.size() == 0) {
			// Removes the group by the index captured when the long-click listener was built.
			parent.adapter.groups.remove(parent.position);
		}
		// 刷新列表
		parent.adapter.notifyDataSetChanged();
	}
}
