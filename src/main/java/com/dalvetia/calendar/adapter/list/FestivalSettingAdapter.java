/*
 * Builds the festival reminder settings list. Row 0 is a toggle bound to "festival_alert", and
 * every other row shows "festival_alert_time" as HH:mm. When the toggle changes,
 * FestivalToggleListener saves the new value, reschedules the festival alarm and calls
 * notifyDataSetChanged on this adapter. On the redraw, getView reads the rows back from
 * preferences. Titles come from titleIds by position, so the array needs an entry for every row.
 */
package com.dalvetia.calendar.adapter.list;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.activity.SettingFestivalActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

public class FestivalSettingAdapter extends ActivityContextAdapter {

	private int[] titleIds;
	private SharedPreferences preferences;

	public FestivalSettingAdapter(SettingFestivalActivity context, int[] titleIds2) {
		super(context);
		this.titleIds = titleIds2;

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	/**
	 * 0:节日提醒开关; 1:提醒时间 00:00
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView titleView;
		if (position == 0) {// 节日提醒开关
			view = View.inflate(getContext(), R.layout.item_table_toggle_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.item_table_toggle);
			// Defaults to on when the key was never saved.
			boolean result = preferences.getBoolean("festival_alert", true);
			toggleButton.setChecked(result);
			// The listener is attached after setChecked, so restoring the saved state on this
			// freshly inflated view does not trigger a save.
			toggleButton.setOnCheckedChangeListener(new FestivalToggleListener(this));
		} else {// 提醒时间
			view = View.inflate(getContext(), R.layout.item_table_text_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			TextView textView = (TextView) view.findViewById(R.id.item_table_text);

			// 获取时间
			long alertTime = preferences.getLong("festival_alert_time", 0);
			// The stored time is an offset in milliseconds, and dividing by 3,600,000 gives whole
			// hours. For example, 27,000,000 gives hour 7.
			int hour = (int) (alertTime / (60 * 60 * 1000));
			// The remainder after whole hours, divided by 60,000, gives minutes. For 27,000,000
			// the remainder is 1,800,000, which is minute 30, shown as "07:30". A missing key
			// gives "00:00".
			int minute = (int) (alertTime % (60 * 60 * 1000) / (60 * 1000));
			// Single digits get a leading zero. The hour is not wrapped at 24.
			textView.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
		}
		titleView.setText(titleIds[position]);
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
