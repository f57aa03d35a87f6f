/*
 * Lists notes fifteen at a time under a header check box that switches the query between
 * dao.getPage and dao.getPageAll. The box state is kept in showNotes and passed to the adapter
 * through setSearching, and each toggle rebinds a new adapter from page zero. onLoadMore hands
 * every further page to adapter.groupNotesByDate before the list is redrawn, and hasMore checks
 * whether the last page was full.
 */
package com.dalvetia.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.activity.LoadMoreCheck;
import com.dalvetia.calendar.adapter3.EventTabNoteAdapter;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.util.ListViewUtil;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class NoteListFragment extends BaseListFragment implements
		OnCheckedChangeListener, LoadMoreCheck, LoadMoreCallback {
	private ListView listView;
	private NoteDao dao;
	private EventTabNoteAdapter adapter;
	/**
	 * Picks which dao query loadPage uses; changed only by the check box.
	 */
	private boolean showNotes = false;
	private int page;
	private LoadMoreController scrollLoader;
	private int lastPageSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_event_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View view = getView();

		View showNotesView = View.inflate(getActivity(),
				R.layout.item_event_list_previous, null);
		CheckBox showNotesCheckBox = (CheckBox) showNotesView
				.findViewById(R.id.item_event_list_previous_checkbox);
		showNotesCheckBox.setText(R.string.show_previous_note);
		showNotesCheckBox.setOnCheckedChangeListener(this);


		listView = (ListView) view.findViewById(R.id.fragment_event_list);
		// The header occupies row 0 of the ListView, ahead of every adapter row.
		listView.addHeaderView(showNotesView);

		dao = new NoteDao(getActivity());
		bindAdapter();
		
		scrollLoader = new LoadMoreController(getActivity(), listView, this);
		scrollLoader.attachLoadMore();
	}

	@Override
	protected void bindAdapter() {
		// Reset so a toggle or refresh starts again from the first page of the chosen query.
		page = 0;
		List<Note2> list = loadPage();
		adapter = new EventTabNoteAdapter((EventTabListActivity) getActivity(), list);
		adapter.setSearching(showNotes);
		listView.setAdapter(adapter);
	}

	private List<Note2> loadPage() {
		List<Note2> list;
		// Both modes are paged, so hasMore applies to whichever query is active.
		if (showNotes) {
			list = dao.getPageAll(15,
					page * 15);
		} else {
			list = dao.getPage(15,
					page * 15);
		}
		lastPageSize = list.size();
		page++;
		return list;
	}

	public void updateNote(Note2 note) {
		adapter.replaceNote(note);
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}
	@Override
	public void onLoadMore() {
		adapter.groupNotesByDate(loadPage());
		scrollLoader.resetFooter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean hasMore() {
		// A full page of 15 allows another fetch; 14 or fewer ends it.
		return lastPageSize==15;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		showNotes = isChecked;
		// Rebuilding the adapter drops rows that were loaded under the previous query.
		bindAdapter();
	}
}
