/*
 * Applies a toggle change from NotificationSettingAdapter, using the row position it was built
 * with to decide which setting changed. For each case, the order is: save the preference, refresh
 * that notification, then schedule its periodic update.
 */
package com.dalvetia.calendar.adapter.list;

import android.widget.CompoundButton;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.reminder.NotificationToggle;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

	final NotificationSettingAdapter adapter;
	final int position;

	NotificationToggleListener(NotificationSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any position other than 0 or 1 changes no setting, but it still triggers the redraw
		// below.
		switch (position) {
		case 0:
			// The new value is written before the refresh and schedule calls.
			SettingsStore.putBoolean(adapter.getContext(), "notification_lunar", isChecked);
			NotificationToggle.refreshLunarNotification(adapter.getContext());
			AlarmScheduler.scheduleLunarUpdate(adapter.getContext());
			break;
		case 1:
			SettingsStore.putBoolean(adapter.getContext(), "notification_weather", isChecked);
			NotificationToggle.refreshWeatherNotification(adapter.getContext());
			AlarmScheduler.scheduleWeatherUpdate(adapter.getContext());
			break;
		}
		// Redrawing makes every row read its state back from preferences.
		adapter.notifyDataSetChanged();
	}
}
