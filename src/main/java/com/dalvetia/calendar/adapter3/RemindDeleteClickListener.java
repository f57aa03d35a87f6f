/*
 * Runs when deletion is confirmed. It marks the reminder at the pressed row as deleted and hands
 * it to ReminderUpdater.updateSchedule. It then removes the reminder from the month list shared
 * with EventTabRemindAdapter, and drops the month's key from dateGroups and dateKeys once that
 * list is empty.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class RemindDeleteClickListener implements DialogInterface.OnClickListener {
	final RemindItemLongClickListener2 owner;
	final int position;

	RemindDeleteClickListener(RemindItemLongClickListener2 owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored position counts the header row, so the item index is one less. For example,
		// position 1 is the first reminder.
		Reminder2 reminder = (Reminder2) owner.items.get(position - 1);
		reminder.setDeleted(true);

		ReminderUpdater.updateSchedule(owner.owner.getContext(), reminder);

		owner.items.remove(position - 1);
		if (owner.items.size() > 0) {
			owner.owner.dateGroups.put(owner.key, owner.items);
		} else {
			owner.owner.dateGroups.remove(owner.key);
			owner.owner.dateKeys.remove(owner.key);
		}

		// Redraws the outer month list so that the emptied or shortened month shows the change.
		owner.owner.notifyDataSetChanged();
	}
}
