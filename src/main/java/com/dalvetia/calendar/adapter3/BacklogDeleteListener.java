/*
 * Runs when the user confirms a deletion from BacklogLongClickListener. It marks the checklist
 * deleted, saves that through ReminderUpdater, removes the checklist from the date's list, prunes
 * the date from the owner once nothing is left, and then refreshes the owner.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class BacklogDeleteListener implements DialogInterface.OnClickListener {

	final BacklogLongClickListener parent;
	
	final int position;

	/**
	 * position is the raw ListView position including the header row, so the list index is
	 * position minus one; a long press at 2 deletes index 1.
	 */
	BacklogDeleteListener(BacklogLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 标记为已删除
		Checklist event = (Checklist) parent.events.get(position-1);
		event.setDeleted(true);
		ReminderUpdater.updateBacklog(parent.owner.getContext(), event);

		// 删除备忘录
		parent.events.remove(position-1);

		// 更新列表可视化
		if (parent.events.size() > 0) {
			parent.owner.groupedEvents.put(parent.date, parent.events);
		}
		else {
			// Removing both the map entry and the key drops the whole date section once its last
			// checklist is gone.
			parent.owner.groupedEvents.remove(parent.date);
			parent.owner.groupKeys.remove(parent.date);
		}

		parent.owner.notifyDataSetChanged();
		
	}

}
