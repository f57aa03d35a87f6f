/*
 * Opens AddEventSpecialDayActivity for a tapped special day in one month's nested list. First it
 * stores the month key and index on EventSingleListAdapter, so replaceEvent can later write the
 * edited item into that slot.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.activity.AddEventSpecialDayActivity;
import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.model2.PhoneReminder;

import java.util.List;

class SpecialDayItemClickListener2 implements AdapterView.OnItemClickListener 
{
	final EventSingleListAdapter owner;
	
	private String key;
	private List items;
	
	public SpecialDayItemClickListener2(EventSingleListAdapter owner, String key)
	{
		this.owner=owner;
		this.key = key;
		// The month list is fetched once, here, and is the same list object held in groupedEvents.
		this.items = (List)owner.groupedEvents.get(key);
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// 第一行是标题头
		position = position - 1;
		// A tap on the header row gives -1 after the shift and is ignored.
		if (position < 0) {
			return;
		}

		owner.selectedKey = key;
		owner.selectedIndex = position;

		PhoneReminder p = (PhoneReminder) items.get(position);

		Intent intent = new Intent(owner.getContext(),
				AddEventSpecialDayActivity.class);
		intent.putExtra("special_day", p);

		EventSingleListActivity activity = (EventSingleListActivity) owner
				.getActivity();
		// The owner's activity must be an EventSingleListActivity. Request code 2 tags the result,
		// and the item is sent as the "special_day" extra.
		activity.startActivityForResult(intent, 2);
	}
}
