/*
 * Groups notes into one outer row per creation month, and each row shows the month text above a
 * nested list of that month's notes. The constructor fills dateGroups, which maps a month string
 * to its notes, and dateKeys, which holds the months in order of first appearance. getCount,
 * getItem and getView all index rows through dateKeys. The click listener built in getView records
 * selectedDate and selectedPosition, and replaceNote later reads them to swap or drop the edited
 * note, so replaceNote relies on a prior click on this adapter.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EventTabNoteAdapter extends ActivityContextAdapter {
	/**
	 * Maps a month string to the mutable list of that month's notes; the nested adapters and
	 * listeners hold these same list objects.
	 */
	TreeMap dateGroups = new TreeMap();
	/**
	 * Row order of the outer list: a key is appended when its month is first seen, so rows follow
	 * input order, not the map's sorted order.
	 */
	List dateKeys = new ArrayList();
	String selectedDate;
	/**
	 * Index inside the selected month's list, already shifted past the nested header row.
	 */
	int selectedPosition;
	/**
	 * Read by NoteCheckListener: while true, toggling a note leaves it in its month list.
	 */
	boolean searching;

	public EventTabNoteAdapter(EventTabListActivity context, List notes) {
		super(context);

		groupNotesByDate(notes);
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
			
			convertView.setTag(new TabViewHolder(this, listView, dateView));
		} else {
			Object obj = convertView.getTag();
			TabViewHolder holder = (TabViewHolder) obj;
			listView = holder.listView;
			dateView = holder.dateView;
		}

		// The nested adapter and both listeners are rebuilt on every bind, so a recycled row is
		// tied to the current month and not to the one it showed before.
		String date = (String) dateKeys.get(position);

		listView.setAdapter(new NoteListItemAdapter(getContext(), this, date));
		listView.setOnItemClickListener(new TabNoteItemClickListener(this, date));
		listView.setOnItemLongClickListener(new TabNoteItemLongClickListener(
				this, date));
		dateView.setText(date);

		return convertView;
	}

	public void groupNotesByDate(List notes) {
		for (Note2 note : (List<Note2>) notes) {
			// Notes whose creation times format to the same year-month string share one key, one
			// list and one outer row.
			String date = DateFormatter.formatDate(note.getCreateTime(),
					"yyyy年MM月");
			List dateList = (List) dateGroups.get(date);
			if (dateList == null) {
				dateList = new ArrayList();
				dateList.add(note);
				dateGroups.put(date, dateList);
				dateKeys.add(date);
			} else {
				dateList.add(note);
			}
		}
	}

	public void replaceNote(Note2 note) {
		List notes = (List) dateGroups.get(selectedDate);
		// Removes by index, not by object; when the note is not deleted it goes back in at the
		// same index, which keeps its place.
		notes.remove(selectedPosition);

		if (note.isDeleted()) {
			if (notes.size() > 0) {
				dateGroups.put(selectedDate, notes);
			} else {
				// An emptied month loses both its map entry and its row, so getCount drops by one.
				dateGroups.remove(selectedDate);
				dateKeys.remove(selectedDate);
			}
		} else {
			notes.add(selectedPosition, note);
			dateGroups.put(selectedDate, notes);
		}

		// The nested adapters are rebuilt from dateGroups in getView, so this refresh also redraws
		// the inner lists.
		notifyDataSetChanged();
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}
}
