/*
 * Handles the festival toggle row of FestivalSettingAdapter: it saves the new state, reschedules
 * the festival alarm, and then redraws the list so rows reload from preferences.
 */
package com.dalvetia.calendar.adapter.list;

import android.widget.CompoundButton;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.AlarmScheduler;

class FestivalToggleListener implements CompoundButton.OnCheckedChangeListener {

	final FestivalSettingAdapter adapter;

	FestivalToggleListener(FestivalSettingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The value is stored before scheduleFestival is called.
		SettingsStore.putBoolean(adapter.getContext(), "festival_alert", isChecked);
		AlarmScheduler.scheduleFestival(adapter.getContext());
		adapter.notifyDataSetChanged();
	}
}
