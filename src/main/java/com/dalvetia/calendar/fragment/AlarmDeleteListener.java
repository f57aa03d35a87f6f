package com.dalvetia.calendar.fragment;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class AlarmDeleteListener implements DialogInterface.OnClickListener {
	final AlarmListFragment fragment;
	final int position;

	AlarmDeleteListener(AlarmListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position comes from the long-press. The alarm is flagged deleted and passed to
		// updateAlarm before being removed from the adapter.
		Alarm alarm = (Alarm) fragment.adapter.getAlarms().get(position);
		alarm.setDeleted(true);
		ReminderUpdater.updateAlarm(fragment.getActivity(), alarm);
		fragment.adapter.removeAlarm(position);
		fragment.adapter.notifyDataSetChanged();
	}
}
