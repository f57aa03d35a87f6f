/*
 * Builds the calendar settings list with one row per title resource id, and each row shows its
 * title beside the current first-day-of-week choice. The constructor loads the default shared
 * preferences and the week_first_days array once. getView reads "sunday_first" again each time a
 * row is drawn, so a changed preference shows up on the next redraw. getView also stores the shown
 * text in a field, and getWeekFirstText returns it.
 */
package com.dalvetia.calendar.adapter.list;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.activity.SettingCalendarActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

public class CalendarSettingAdapter extends ActivityContextAdapter {

	private int[] titleIds;
	private SharedPreferences preferences;
	private String[] weekFirstDays;
	private String weekFirstText;

	public CalendarSettingAdapter(SettingCalendarActivity context, int[] titleIds) {
		super(context);
		this.titleIds = titleIds;

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		weekFirstDays = getContext().getResources().getStringArray(R.array.week_first_days);
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	/**
	 * 0:每周第一天
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is not reused.
		View view = View.inflate(getContext(), R.layout.item_table_text_layout, null);
		TextView titleView = (TextView) view.findViewById(R.id.item_table_title);
		TextView textView = (TextView) view.findViewById(R.id.item_table_text);

		titleView.setText(titleIds[position]);
		// If the key has never been written this defaults to true, which picks index 0 of
		// week_first_days.
		boolean sundayFirst = preferences.getBoolean("sunday_first", true);
		// Every row writes the same field, so it keeps the text from the most recent getView call.
		weekFirstText = sundayFirst ? weekFirstDays[0] : weekFirstDays[1];
		textView.setText(weekFirstText);
		return view;
	}

	/**
	 * Returns null until getView has drawn at least one row.
	 */
	public String getWeekFirstText() {
		return weekFirstText;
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
