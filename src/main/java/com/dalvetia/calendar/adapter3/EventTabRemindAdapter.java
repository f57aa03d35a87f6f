/*
 * Groups reminders into one outer row per month of their remind time, and each row shows the month
 * text above a nested list of that month's reminders. The constructor fills dateGroups and
 * dateKeys, and getView binds a RemindListAdapter plus click and long-click listeners for the
 * row's month. replaceRemind swaps the reminder at selectedDate and selectedPosition, so those
 * fields must hold a present month key and a valid index before it is called.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EventTabRemindAdapter extends ActivityContextAdapter {
	TreeMap dateGroups = new TreeMap();
	/**
	 * Rows follow the order in which each month first appears in the input, not the map's key
	 * order.
	 */
	List dateKeys = new ArrayList();
	String selectedDate;
	int selectedPosition;

	public EventTabRemindAdapter(EventTabListActivity context, List reminds) {
		super(context);

		groupRemindsByDate(reminds);
	}

	@Override
	public int getCount() {
		return dateKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return dateKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListView listView;
		TextView dateView;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_event_list, null);
			
			listView = (ListView) convertView.findViewById(R.id.item_event_list);
			
			View headerView = View.inflate(getContext(), R.layout.item_event_list_time, null);
			dateView = (TextView) headerView.findViewById(R.id.item_event_list_time);
			listView.addHeaderView(headerView);
			
			// The holder is cached on the row view, so a recycled row skips the inflate and the
			// view lookups.
			convertView.setTag(new TabGroupHolder(this, listView, dateView));
		} else {
			Object obj = convertView.getTag();
			TabGroupHolder holder = (TabGroupHolder) obj;
			listView = holder.listView;
			// The holder names the month text view timeView.
			dateView = holder.timeView;
		}

		String date = (String) dateKeys.get(position);

		// The nested adapter receives the month's list itself, so changes made to that list appear
		// after a refresh.
		List reminds = (List) dateGroups.get(date);
		listView.setAdapter(new RemindListAdapter(getContext(), reminds));
		listView.setOnItemClickListener(new RemindItemClickListener2(this, date));
		listView.setOnItemLongClickListener(new RemindItemLongClickListener2(
				this, date));
		dateView.setText(date);

		return convertView;
	}

	public void groupRemindsByDate(List reminds) {
		for (Reminder2 remind : (List<Reminder2>) reminds) {
			// Reminders that format to the same year-month string share one group.
			String date = remind.getRemindTime().formatDate("yyyy年MM月");
			List dateList = (List) dateGroups.get(date);
			if (dateList == null) {
				dateList = new ArrayList();
				dateList.add(remind);
				dateGroups.put(date, dateList);
				dateKeys.add(date);
			} else {
				dateList.add(remind);
			}
		}
	}

	public void replaceRemind(Reminder2 remind) {
		List reminds = (List) dateGroups.get(selectedDate);
		// No deletion check is made here, so the new reminder always takes the old one's index and
		// the month is never dropped.
		reminds.remove(selectedPosition);
		reminds.add(selectedPosition, remind);
		dateGroups.put(selectedDate, reminds);
		
		notifyDataSetChanged();
	}
}
