/*
 * Carries out a confirmed diary deletion. The note is flagged deleted and saved through
 * ReminderUpdater, then removed from its month's list. Once the month is empty it is dropped from
 * both groups and dates, and the owner redraws.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class DiaryDeleteListener implements DialogInterface.OnClickListener {

	final DiaryLongClickListener parent;
	
	final int position;

	/**
	 * position is the raw ListView position including the month header, so the note sits at
	 * position-1.
	 */
	DiaryDeleteListener(DiaryLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 标记为已删除
		Note event = (Note) parent.events.get(position-1);
		event.setDeleted(true);
		ReminderUpdater.updateDiary(parent.owner.getContext(), event);

		// 删除日记
		parent.events.remove(position-1);

		// 更新列表可视化
		if (parent.events.size() > 0) {
			parent.owner.groups.put(parent.date, parent.events);
		}
		else {
			parent.owner.groups.remove(parent.date);
			// dates holds the month keys shown as rows, so removing the key here is what makes the
			// empty month's row disappear.
			parent.owner.dates.remove(parent.date);
		}

		parent.owner.notifyDataSetChanged();
		
	}

}
