/*
 * Builds the weather settings list. Row 0 is a toggle for "weather_remind", row 1 shows
 * "weather_remind_time" as HH:mm, and every later row shows the "weather_update_frequency"
 * preference as one of five names. When the toggle changes, WeatherToggleListener saves the value,
 * uploads push settings and redraws this list. The last frequency label drawn is kept in weekText
 * for getWeekText.
 */
package com.dalvetia.calendar.adapter.list;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.activity.SettingWeatherActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

public class WeatherSettingAdapter extends ActivityContextAdapter {

	private int[] titleIds;
	private SharedPreferences preferences;
	private String[] frequencyNames;
	private String weekText;

	public WeatherSettingAdapter(SettingWeatherActivity context, int[] titleIds) {
		super(context);
		this.titleIds = titleIds;

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		frequencyNames = getContext().getResources().getStringArray(R.array.weather_update_frequency_names);
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	/**
	 * 0:天气提醒开关; 1:提醒时间 00:00; 2:天气更新频率
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TextView titleView;
		if (position == 0) {// 天气提醒开关
			view = View.inflate(getContext(), R.layout.item_table_toggle_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.item_table_toggle);
			// Defaults to on when the key was never saved.
			boolean result = preferences.getBoolean("weather_remind", true);
			toggleButton.setChecked(result);
			// The listener is attached after setChecked, so restoring the saved state does not
			// trigger a save.
			toggleButton.setOnCheckedChangeListener(new WeatherToggleListener(this));
		} else {// 提醒时间、更新频率
			view = View.inflate(getContext(), R.layout.item_table_text_layout, null);
			titleView = (TextView) view.findViewById(R.id.item_table_title);
			TextView textView = (TextView) view.findViewById(R.id.item_table_text);

			if (position == 1) {
				// 获取时间
				long alertTime = preferences.getLong("weather_remind_time", 0);
				// The stored time is a millisecond offset. For example, 64,800,000 gives hour 18
				// and minute 0, shown as "18:00". A missing key gives "00:00".
				int hour = (int) (alertTime / (60 * 60 * 1000));
				int minute = (int) (alertTime % (60 * 60 * 1000) / (60 * 1000));
				textView.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
			} else {
				// 获取更新频率(分钟)
				long frequency = preferences.getLong("weather_update_frequency", DateUtils.HOUR_IN_MILLIS);
				// The frequency is stored in milliseconds and defaults to one hour. Dividing by
				// 60,000 gives minutes, so the default 3,600,000 becomes 60.
				int index = (int) (frequency / (60 * 1000));
				// Only 15, 30, 60, 180 and 360 minutes have their own label. Any other value, such
				// as 45, falls back to the 60-minute label at index 2. frequencyNames needs at
				// least five entries.
				switch (index) {
				case 15:
					weekText = frequencyNames[0];
					break;
				case 30:
					weekText = frequencyNames[1];
					break;
				case 60:
					weekText = frequencyNames[2];
					break;
				case 180:
					weekText = frequencyNames[3];
					break;
				case 360:
					weekText = frequencyNames[4];
					break;
				default:
					weekText = frequencyNames[2];
					break;
				}

				textView.setText(weekText);
			}
		}
		titleView.setText(titleIds[position]);
		return view;
	}

	/**
	 * Returns null until a frequency row has been drawn, and after that the label from the most
	 * recent one.
	 */
	public String getWeekText() {
		return weekText;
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
