/*
 * Groups PhoneReminder items by the year and month of their remind time and shows one row per
 * month. Each row holds a nested ListView with a month header and a SpecialDayItemAdapter for that
 * month's items. The nested click and long-click listeners share groupedEvents and groupKeys with
 * this adapter. A click records selectedKey and selectedIndex, and replaceEvent later writes the
 * edited item back into that slot.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EventSingleListAdapter extends ActivityContextAdapter {
	/**
	 * Maps a month key to its reminders. groupKeys holds the same keys in the order they first
	 * appear in the input, and that order, not the map's sorted order, decides the row order.
	 */
	TreeMap groupedEvents = new TreeMap();
	List groupKeys = new ArrayList();

	String selectedKey;
	int selectedIndex;

	public EventSingleListAdapter(EventSingleListActivity context, List events) {
		super(context);

		setEvents(events);
	}

	@Override
	public int getCount() {
		return groupKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return groupKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListView list;
		TextView title;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_event_list, null);

			list = (ListView) convertView.findViewById(R.id.item_event_list);
			View rowTime = View
					.inflate(getContext(), R.layout.item_event_list_time, null);
			title = (TextView) rowTime.findViewById(R.id.item_event_list_time);
			// The header takes position 0 of the nested list, which is why the nested listeners
			// subtract one from each position.
			list.addHeaderView(rowTime);
			convertView.setTag(new SingleGroupHolder(this, list, title));
		} else {
			SingleGroupHolder holder = (SingleGroupHolder) convertView.getTag();
			list = holder.listView;
			title = holder.timeView;
		}

		String key = (String) groupKeys.get(position);
		List events = (List) groupedEvents.get(key);

		// A new adapter and new listeners are set every time, so a recycled row shows the month
		// that is now at this position.
		list.setAdapter(new SpecialDayItemAdapter(getContext(), events));
		list.setOnItemClickListener(new SpecialDayItemClickListener2(this, key));
		list.setOnItemLongClickListener(new SpecialDayItemLongClickListener2(
				this, key));

		title.setText(key);

		return convertView;
	}

	public void setEvents(List events) {
		for (Object o : events) {
			PhoneReminder p = (PhoneReminder) o;
			// Items whose remind times fall in the same year and month get equal keys and so join
			// one group.
			String key = p.getRemindTime().formatDate("yyyy年MM月");

			List groupedEvent = (List) groupedEvents.get(key);

			if (groupedEvent == null) {
				groupedEvent = new ArrayList();
				groupedEvent.add(p);

				groupedEvents.put(key, groupedEvent);
				groupKeys.add(key);
			} else {
				groupedEvent.add(p);
			}
		}
	}

	public void replaceEvent(PhoneReminder p) {
		List events = (List) groupedEvents.get(selectedKey);
		// An item click must already have set selectedKey and selectedIndex. The item is swapped
		// in place, so the group keeps its size and order.
		events.remove(selectedIndex);
		events.add(selectedIndex, p);

		groupedEvents.put(selectedKey, events);

		notifyDataSetChanged();
	}
}
