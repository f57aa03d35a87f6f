/*
 * Runs when deletion of one reminder in a group is confirmed. It flags the reminder deleted and
 * saves it through ReminderUpdater.updateSchedule, removes it from the group's list, and drops the
 * group from the EventGroupAdapter once the list is empty, then refreshes.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class RemindDeleteListener implements DialogInterface.OnClickListener {
	final RemindItemLongClickListener parent;
	final int position;

	RemindDeleteListener(RemindItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// position is the pressed row in the nested list and is used without a header offset;
		// parent.position is the group index.
		Reminder2 remind = (Reminder2) parent.reminds.get(position);
		remind.setDeleted(true);
		ReminderUpdater.updateSchedule(parent.adapter.getContext(), remind);
		// 更新adapter数据
		parent.reminds.remove(position);
		if (parent.reminds.size() == 0) {
			// The group is removed by the index captured when the long-click listener was built.
			parent.adapter.groups.remove(parent.position);
		}
		// 刷新列表
		parent.adapter.notifyDataSetChanged();
	}
}
