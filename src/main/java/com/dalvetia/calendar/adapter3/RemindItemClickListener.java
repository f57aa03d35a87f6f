/*
 * Opens AddEventRemindActivity for a tapped reminder in one group of an EventGroupAdapter. It
 * first records the group and row on the adapter so the returned result can be applied to the same
 * item. The result comes back to EventManagerActivity with request code 2.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.model2.Reminder2;

import java.util.List;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
	final EventGroupAdapter adapter;
	private int position;
	private List reminds;

	RemindItemClickListener(EventGroupAdapter adapter, List reminds,
			int position) {
		this.adapter = adapter;
		this.reminds = reminds;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Both indexes are stored before the launch because the result is handled later;
		// itemPosition indexes reminds directly, with no header offset.
		adapter.clickedGroup = position;
		adapter.clickedPosition = itemPosition;

		Reminder2 remind = (Reminder2) reminds.get(itemPosition);

		Intent intent = new Intent(adapter.getContext(),
				AddEventRemindActivity.class);
		// The reminder travels under the key "remind", and the adapter's activity must be an
		// EventManagerActivity or the cast throws.
		intent.putExtra("remind", remind);
		((EventManagerActivity) adapter.getActivity()).startActivityForResult(
				intent, 2);
	}
}
