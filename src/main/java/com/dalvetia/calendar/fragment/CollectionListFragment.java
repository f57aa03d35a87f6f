/*
 * Shows saved collection entries fifteen at a time, opening one in the web browser screen on tap
 * and confirming deletion on long press. page holds the next page index and lastPageSize the size
 * of the last fetch; bindAdapter starts over at page zero and onLoadMore appends the next page
 * through adapter.addNotes. The LoadMoreController made in onActivityCreated receives this
 * fragment as its callback.
 */
package com.dalvetia.calendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.activity.LoadMoreCheck;
import com.dalvetia.calendar.adapter3.NoteAdapter;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.util.ListViewUtil;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class CollectionListFragment extends BaseListFragment implements
		OnItemClickListener, OnItemLongClickListener, LoadMoreCheck,
		LoadMoreCallback {
	/**
	 * Package-private so CollectionDeleteListener can read and remove notes.
	 */
	NoteAdapter adapter;
	private ListView listView;
	private CollectionDao dao;
	private LoadMoreController scrollLoader;
	private int lastPageSize;
	private int page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.collection_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (ListView) getView().findViewById(R.id.collection_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		scrollLoader = new LoadMoreController(getActivity(), listView, this);
		scrollLoader.attachLoadMore();
		// The footer is shown before the first bind and removed right after it, so it covers only
		// the initial load.
		scrollLoader.showFooter();

		dao = new CollectionDao(getActivity());
		bindAdapter();
		scrollLoader.removeFooter();
	}

	@Override
	protected void bindAdapter() {
		page = 0;
		List<Collection2> notes = loadPage();
		adapter = new NoteAdapter(getActivity(), notes);
		listView.setAdapter(adapter);
	}

	private List<Collection2> loadPage() {
		// The offset grows by 15 per call, e.g. the third call (page 2) skips 30 rows.
		List<Collection2> notes = dao.listPage(15, page * 15);
		lastPageSize = notes.size();
		page++;
		return notes;
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}

	@Override
	public void onLoadMore() {
		adapter.addNotes(loadPage());
		scrollLoader.resetFooter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean hasMore() {
		// A short page ends loading; if the total is an exact multiple of 15, one more empty fetch
		// is needed before this turns false.
		return (lastPageSize==15);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// No header view is added here, so the click position indexes the adapter's notes
		// directly.
		Collection2 collection = (Collection2) adapter.getNotes().get(pos);
		Intent intent = new Intent(getContext(), WebBrowserActivity.class);
		// The browser screen receives the url plus type, title and image url under string keys,
		// with news_key set to true.
		intent.putExtra("title_res_key", R.string.detail);
		intent.putExtra("url_key", collection.getUrl());
		intent.putExtra("news_key", true);
		intent.putExtra("news_title_key", collection.getType());
		intent.putExtra("news_text_key", collection.getTitle());
		intent.putExtra("news_icon_key", collection.getImageUrl());
		getActivity().startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		new CheckableAlertDialog(getActivity())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm,
						new CollectionDeleteListener(this, pos))
				.setCancelButton(R.string.cancel, null).show();
		return true;
	}
}
