/*
 * Runs when deletion of one special day in a group is confirmed. It flags the entry deleted and
 * saves it through ReminderUpdater.updateSpecialDay, removes it from the group's list, and drops
 * the group from the EventGroupAdapter once the list is empty, then refreshes.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class SpecialDayDeleteListener implements DialogInterface.OnClickListener {
	final SpecialDayItemLongClickListener parent;
	final int position;

	SpecialDayDeleteListener(SpecialDayItemLongClickListener parent,
			int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// position is the pressed row in the nested list and is used without a header offset; the
		// entry must be a PhoneReminder.
		PhoneReminder specialDay = (PhoneReminder) parent.specialDays
				.get(position);
		specialDay.setDeleted(true);
		ReminderUpdater.updateSpecialDay(parent.adapter.getContext(), specialDay);
		// 更新adapter数据
		parent.specialDays.remove(position);
		if (parent.specialDays.size() == 0) {
			// The group is removed by the index that SpecialDayItemLongClickListener captured when
			// it was built.
			parent.adapter.groups.remove(parent.position);
		}
		// 刷新列表
		parent.adapter.notifyDataSetChanged();
	}
}
