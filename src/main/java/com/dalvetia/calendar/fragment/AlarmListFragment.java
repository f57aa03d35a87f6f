/*
 * Shows every stored alarm in a list, opening the edit screen on tap and asking for confirmation
 * before a delete on long press. onActivityCreated finds the list, creates the dao and binds an
 * adapter filled from dao.listAll, and refresh from the base class rebinds the same way. The
 * tapped row is remembered so that updateAlarm can later put the edited alarm back into that slot.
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

import com.dalvetia.calendar.activity.AddEventAlarmActivity;
import com.dalvetia.calendar.activity.LoadMoreCheck;
import com.dalvetia.calendar.adapter3.AlarmListAdapter;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.util.ListViewUtil;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class AlarmListFragment extends BaseListFragment implements
		OnItemClickListener, OnItemLongClickListener, LoadMoreCheck {
	/**
	 * Package-private so AlarmDeleteListener can read the alarms and remove one.
	 */
	AlarmListAdapter adapter;
	private ListView listView;
	private AlarmDao dao;
	/**
	 * Set only by onItemClick; updateAlarm writes into whatever row was tapped last.
	 */
	private int selectedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.alarm_event_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.alarm_event_list);
		dao = new AlarmDao(getActivity());
		// Must follow the dao assignment, since bindAdapter reads from it.
		bindAdapter();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void bindAdapter() {
		List<Alarm> alarms = dao.listAll();
		adapter = new AlarmListAdapter(getActivity(), alarms);
		listView.setAdapter(adapter);
	}

	public void updateAlarm(Alarm alarm) {
		adapter.replaceAlarm(alarm, selectedPosition);
	}

	@Override
	public boolean hasMore2() {
		return ListViewUtil.isListAtTop(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selectedPosition = pos;
		Alarm alarm = (Alarm) adapter.getAlarms().get(pos);
		Intent i = new Intent(getActivity(), AddEventAlarmActivity.class);
		i.putExtra("alarm", alarm);
		// Started from the activity with request code 2, so the result goes to the activity's
		// onActivityResult rather than this fragment's.
		getActivity().startActivityForResult(i, 2);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		new CheckableAlertDialog(getActivity())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm,
						new AlarmDeleteListener(this, pos))
				.setCancelButton(R.string.cancel, null).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
