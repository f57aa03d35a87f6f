/*
 * Builds a list of toggle rows. Row 0 reflects "notification_lunar" and row 1 reflects
 * "notification_weather", and both default to off. Each row gets its own
 * NotificationToggleListener that carries its position. That listener saves the change, refreshes
 * the matching notification, reschedules its update and redraws this list.
 */
package com.dalvetia.calendar.adapter.list;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.activity.SettingNotificationActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

public class NotificationSettingAdapter extends ActivityContextAdapter {

	private int[] titleIds;
	private SharedPreferences preferences;

	public NotificationSettingAdapter(SettingNotificationActivity context, int[] titleIds) {
		super(context);
		this.titleIds = titleIds;

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	/**
	 * 0:农历通知开关; 1:天气通知开关
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.item_table_toggle_layout, null);
		TextView titleView = (TextView) view.findViewById(R.id.item_table_title);
		ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.item_table_toggle);

		titleView.setText(titleIds[position]);
		// Positions above 1 match no case, so their toggle keeps the layout's own initial state.
		switch (position) {
		case 0:
			toggleButton.setChecked(preferences.getBoolean("notification_lunar", false));
			break;
		case 1:
			toggleButton.setChecked(preferences.getBoolean("notification_weather", false));
			break;
		}

		// The listener is attached after setChecked, so restoring the saved state here does not
		// fire a save.
		toggleButton.setOnCheckedChangeListener(new NotificationToggleListener(this, position));
		return view;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
