/*
 * Completes a confirmed note deletion from a section. The note is flagged deleted, saved through
 * ReminderUpdater and removed from the section's list. The section is removed too if that leaves
 * it empty, and the owner redraws.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class GroupDiaryDeleteListener implements DialogInterface.OnClickListener {

	final GroupDiaryLongClickListener parent;
	
	final int position;

	GroupDiaryDeleteListener(GroupDiaryLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 标记为已删除
		Note event = (Note) parent.events.get(position);
		event.setDeleted(true);
		ReminderUpdater.updateDiary(parent.owner.getContext(), event);

		// 删除日记
		parent.events.remove(position);

		// 更新列表可视化
		if (parent.events.size() == 0) {
			// After the removal a later section slides into this index; the refresh rebuilds the
			// listeners so their group values match again.
			parent.owner.groups.remove(parent.group);
		}

		parent.owner.notifyDataSetChanged();
		
	}

}
