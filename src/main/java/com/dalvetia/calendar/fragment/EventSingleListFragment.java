/*
 * Shows diary notes in pages of 15, grouped by month in a DiaryGroupAdapter. bindAdapter loads the
 * first page into a new adapter, onLoadMore hands each further page to groupByMonth and redraws,
 * and hasMore reports whether the last fetch came back full.
 */
package com.dalvetia.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.activity.LoadMoreCheck;
import com.dalvetia.calendar.adapter3.DiaryGroupAdapter;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.util.ListViewUtil;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class EventSingleListFragment extends BaseListFragment implements
		LoadMoreCheck, LoadMoreCallback {
	private ListView listView;
	private DiaryDao dao;
	private DiaryGroupAdapter adapter;
	private LoadMoreController scrollLoader;
	private int lastPageSize;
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

		listView = (ListView) view.findViewById(R.id.fragment_event_list);

		dao = new DiaryDao(getActivity());
		// Runs before the LoadMoreController is created, so the first page is bound before that
		// controller exists.
		bindAdapter();
		scrollLoader = new LoadMoreController(getActivity(), listView, this);
		scrollLoader.attachLoadMore();
	}

	@Override
	protected void bindAdapter() {
		// Reset so every rebind starts from the first page; loadPage then advances it to 1.
		page=0;
		List<Note> diaries = loadPage();
		// Casts getActivity() to EventSingleListActivity, so this only works where getActivity()
		// returns that type.
		adapter = new DiaryGroupAdapter((EventSingleListActivity) getActivity(),diaries);
		listView.setAdapter(adapter);
	}
	
	private List<Note> loadPage() {
		// The offset is page*15, e.g. the second call reads rows 15 to 29.
		List<Note> list = dao.getPage(15, page*15);
		lastPageSize = list.size();
		page++;
		return list;
	}

	public void updateEvent(Note diary) {
		adapter.updateDiary(diary);
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}
	@Override
	public void onLoadMore() {
		adapter.groupByMonth(loadPage());
		scrollLoader.resetFooter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean hasMore() {
		// True only after a full page; a page of 7 rows stops further loading.
		return lastPageSize==15;
	}
}
