/*
 * Handles the weather reminder toggle in row 0 of WeatherSettingAdapter. It saves the new state,
 * uploads push settings built with a new PushWeather, and then redraws the list so rows reload
 * from preferences.
 */
package com.dalvetia.calendar.adapter.list;

import android.widget.CompoundButton;

import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.sync.PushSettings;

class WeatherToggleListener implements CompoundButton.OnCheckedChangeListener {

	final WeatherSettingAdapter adapter;

	WeatherToggleListener(WeatherSettingAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The preference is written before the upload call.
		SettingsStore.putBoolean(adapter.getContext(), "weather_remind", isChecked);
		PushSettings.uploadPushSettings(adapter.getContext(), new PushWeather());
		adapter.notifyDataSetChanged();
	}
}
