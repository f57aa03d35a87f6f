/*
 * Lists checklist items with a header check box that chooses between a single unpaged query and a
 * paged one read fifteen rows at a time. The box state is kept in showBacklog and also passed to
 * the adapter through setShowFinished, and each toggle rebinds a new adapter from page zero.
 * LoadMoreController receives this fragment as its callback for hasMore and onLoadMore.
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
import com.dalvetia.calendar.adapter3.EventTabListAdapter;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.util.ListViewUtil;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class BacklogEventListFragment extends BaseListFragment implements
		OnCheckedChangeListener, LoadMoreCheck, LoadMoreCallback {
	private ListView listView;
	private BacklogDao dao;
	private EventTabListAdapter adapter;
	private boolean showBacklog = false;
	private LoadMoreController scrollLoader;
	/**
	 * Rows returned by the last paged fetch; left unchanged when loading through listAll.
	 */
	private int lastPageSize;
	/**
	 * Index of the next page to fetch; the offset is page*15, so page 2 starts at row 30.
	 */
	private int page;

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

		View showBacklogView = View.inflate(getActivity(),
				R.layout.item_event_list_previous, null);
		CheckBox showBacklogCheckBox = (CheckBox) showBacklogView
				.findViewById(R.id.item_event_list_previous_checkbox);
		showBacklogCheckBox
				.setText(R.string.show_previous_backlog);
		showBacklogCheckBox.setOnCheckedChangeListener(this);

		listView = (ListView) view.findViewById(R.id.fragment_event_list);
		// The header takes row 0 of the ListView, so list positions run one ahead of adapter
		// indices.
		listView.addHeaderView(showBacklogView);
		
		dao = new BacklogDao(getActivity());
		bindAdapter();
		
		scrollLoader = new LoadMoreController(getActivity(), listView, this);
		scrollLoader.attachLoadMore();
	}

	@Override
	protected void bindAdapter() {
		// Reset so that a rebind, after a toggle or a refresh, starts again from the first page.
		page=0;
		List<Checklist> list =loadPage();
		adapter = new EventTabListAdapter((EventTabListActivity) getActivity(), list);
		adapter.setShowFinished(showBacklog);
		listView.setAdapter(adapter);
	}
	// Only the full history is paged; pending items are loaded at once.
	private List<Checklist> loadPage() {
		List<Checklist> todos;
		if (showBacklog) {
			todos = dao.listPage(15, page*15);
			lastPageSize = todos.size();
			page++;
		} else {
			todos = dao.listAll();
		}
		return todos;
	}

	public void updateEvent(Checklist todo) {
		adapter.replaceEvent(todo);
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}
	@Override
	public void onLoadMore() {
		adapter.setEvents(loadPage());
		scrollLoader.resetFooter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean hasMore() {
		// False whenever the box is off; in paged mode true only after a full page, so with 30
		// rows the third fetch returns 0 and ends paging.
		return showBacklog && (lastPageSize==15);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		showBacklog = isChecked;
		// Rebinding replaces the adapter, so rows loaded in the previous mode are dropped.
		bindAdapter();
	}
}
