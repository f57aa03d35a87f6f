/*
 * Groups Checklist items by the year and month they were created and shows one row per month. Each
 * row holds a nested ListView with a month header and a BacklogAdapter. BacklogClickListener and
 * BacklogLongClickListener receive this adapter and the month key. replaceEvent writes an edited
 * checklist back at currentKey and currentIndex, and showFinished decides whether the checklist
 * stays listed.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EventTabListAdapter extends ActivityContextAdapter {
	/**
	 * Maps a month key to its checklists. groupKeys keeps the keys in order of first appearance,
	 * and that order sets the row order.
	 */
	TreeMap groupedEvents = new TreeMap();
	List groupKeys = new ArrayList();

	String currentKey;
	int currentIndex;

	/**
	 * Decides whether replaceEvent puts back a checklist that has items, or only one with
	 * unfinished items.
	 */
	private boolean showFinished;

	public EventTabListAdapter(EventTabListActivity context, List events) {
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
			convertView = View.inflate(getContext(), R.layout.item_event_list,
					null);

			list = (ListView) convertView.findViewById(R.id.item_event_list);
			View rowTime = View
					.inflate(getContext(), R.layout.item_event_list_time, null);
			title = (TextView) rowTime.findViewById(R.id.item_event_list_time);
			list.addHeaderView(rowTime);
			// The header added above becomes position 0 of the nested list, so the item listeners
			// must offset positions by one.
			convertView.setTag(new DayListViewHolder(this, list, title));
		} else {
			DayListViewHolder holder = (DayListViewHolder) convertView.getTag();
			list = holder.list;
			title = holder.title;
		}

		String key = (String) groupKeys.get(position);
		List events = (List) groupedEvents.get(key);

		list.setAdapter(new BacklogAdapter(getContext(), events));
		list.setOnItemClickListener(new BacklogClickListener(this, key));
		list.setOnItemLongClickListener(new BacklogLongClickListener(this, key));

		title.setText(key);

		return convertView;
	}

	public void setEvents(List events) {
		for (Object o : events) {
			Checklist checklist = (Checklist) o;
			// Checklists created in the same year and month share a key and so land in one group.
			String key = DateFormatter.formatDate(checklist.getCreatedAt(),
					"yyyy年MM月");

			List groupedEvent = (List) groupedEvents.get(key);

			if (groupedEvent == null) {
				groupedEvent = new ArrayList();
				groupedEvent.add(checklist);

				groupedEvents.put(key, groupedEvent);
				groupKeys.add(key);
			} else {
				groupedEvent.add(checklist);
			}
		}
	}

	public void replaceEvent(Checklist checklist) {
		List events = (List) groupedEvents.get(currentKey);
		// The old entry is always removed first. It is only put back if the showFinished test
		// below passes.
		events.remove(currentIndex);
		if (showFinished && checklist.getItems().size() > 0) {
			events.add(currentIndex, checklist);
		}
		// For example, with showFinished false, a checklist with 3 items and 3 completed is not
		// put back, so it drops out of its month.
		if (!showFinished && checklist.getCompletedCount()< checklist.getItems().size()) {
			events.add(currentIndex, checklist);
		}

		if (events.size() > 0) {
			groupedEvents.put(currentKey, events);
		} else {
			// When the month is left empty, its key leaves both the map and the key list, so the
			// whole month row disappears after the refresh.
			groupedEvents.remove(currentKey);
			groupKeys.remove(currentKey);
		}

		notifyDataSetChanged();
	}

	public void setShowFinished(boolean finished) {
		showFinished = finished;
	}
}
