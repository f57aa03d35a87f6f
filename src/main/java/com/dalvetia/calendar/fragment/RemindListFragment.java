/*
 * Lists reminders fifteen at a time under a header check box that switches the query between
 * dao.listPage and dao.listPageAll. The box state lives in showReminders, and each toggle rebinds
 * a new adapter from page zero; the flag itself is not passed to the adapter. onLoadMore feeds
 * each further page to adapter.groupRemindsByDate and redraws.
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
import com.dalvetia.calendar.adapter3.EventTabRemindAdapter;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.panel.LoadMoreCallback;
import com.dalvetia.calendar.panel.LoadMoreController;
import com.dalvetia.calendar.util.ListViewUtil;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class RemindListFragment extends BaseListFragment implements
		OnCheckedChangeListener, LoadMoreCheck, LoadMoreCallback {
	private ListView listView;
	private RemindDao dao;
	private EventTabRemindAdapter adapter;
	/**
	 * Chooses listPageAll when true and listPage when false; set only by the check box.
	 */
	private boolean showReminders = false;
	private LoadMoreController scrollLoader;
	private int lastPageSize;
	/**
	 * Index of the next page; a fetch at page 3 skips 45 rows.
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

		View showRemindersView = View.inflate(getActivity(),
				R.layout.item_event_list_previous, null);
		CheckBox showRemindersCheckBox = (CheckBox) showRemindersView
				.findViewById(R.id.item_event_list_previous_checkbox);
		showRemindersCheckBox
				.setText(R.string.show_previous_remind);
		showRemindersCheckBox.setOnCheckedChangeListener(this);

		listView = (ListView) view.findViewById(R.id.fragment_event_list);
		// Added as a header, the check box takes row 0 and scrolls with the reminders.
		listView.addHeaderView(showRemindersView);

		
		dao = new RemindDao(getActivity());
		bindAdapter();
		
		scrollLoader = new LoadMoreController(getActivity(), listView, this);
		scrollLoader.attachLoadMore();
	}

	@Override
	protected void bindAdapter() {
		// Reset so a rebind starts from the first page of the currently chosen query.
		page=0;
		List<Reminder2> list = loadPage();
		adapter = new EventTabRemindAdapter(
				(EventTabListActivity) getActivity(), list);
		listView.setAdapter(adapter);
	}

	private List<Reminder2> loadPage(){
		List<Reminder2> list;
		if (showReminders) {
			list = dao.listPageAll(15, page*15);
		} else {
			list = dao.listPage(15, page*15);
		}
		// Recorded in both modes so hasMore works for either query.
		lastPageSize = list.size();
		page++;
		return list;
	}

	public void updateRemind(Reminder2 remind) {
		adapter.replaceRemind(remind);
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}
	@Override
	public void onLoadMore() {
		adapter.groupRemindsByDate(loadPage());
		scrollLoader.resetFooter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean hasMore() {
		// Loading stops after a short page; exactly 15 rows means one more fetch, which may come
		// back empty.
		return lastPageSize==15;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		showReminders = isChecked;
		// Replaces the adapter, discarding rows loaded under the previous query.
		bindAdapter();
	}
}
