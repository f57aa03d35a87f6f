/*
 * Opens AddEventSpecialDayActivity for a tapped special day in one group of an EventGroupAdapter.
 * It first records the group and row on the adapter so the returned result can be applied to the
 * same item. The result comes back to EventManagerActivity with request code 2.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventSpecialDayActivity;
import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.model2.PhoneReminder;

import java.util.List;

class SpecialDayItemClickListener implements AdapterView.OnItemClickListener {
	final EventGroupAdapter adapter;
	private int position;
	private List specialDays;

	SpecialDayItemClickListener(EventGroupAdapter adapter,
			List specialDays, int position) {
		this.adapter = adapter;
		this.specialDays = specialDays;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Both indexes are stored before the launch because the result is handled later;
		// itemPosition indexes specialDays directly, with no header offset.
		adapter.clickedGroup = position;
		adapter.clickedPosition = itemPosition;

		PhoneReminder specialDay = (PhoneReminder) specialDays.get(itemPosition);

		Intent intent = new Intent(adapter.getContext(),
				AddEventSpecialDayActivity.class);
		// The entry travels under the key "special_day", and the adapter's activity must be an
		// EventManagerActivity or the cast throws.
		intent.putExtra("special_day", specialDay);
		((EventManagerActivity) adapter.getActivity()).startActivityForResult(
				intent,
				2);
	}
}
