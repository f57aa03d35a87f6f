/*
 * Lists the stored alarms and lets the user add one from the action bar, edit one by tapping it
 * and delete one by long pressing it. Adding and editing both open AddEventAlarmActivity, with
 * request codes 1 and 2. When that screen returns result code 3, an add reloads the whole list
 * from the database. An edit instead replaces only the row at the remembered tap position.
 * Pressing back reports result code 3 to the caller.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.adapter3.AlarmListAdapter;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

import zwp.library.app.ZPActionBar;

public class EventAlarmListActivity extends zwp.library.app.BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private AlarmDao alarmStore;
	private ListView alarmListView;
	/**
	 * Set by onItemClick and read by updateAlarm when the edit screen returns, so it tells which
	 * row the returned alarm replaces.
	 */
	private int selectedPosition;
	/**
	 * Replaced by a fresh adapter on every loadAlarms call.
	 */
	AlarmListAdapter alarmAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_event_list);

		ZPActionBar actionBar = getZPActionBar();
		actionBar.setTitle(R.string.alarm);
		actionBar.setRightButtonImage(R.drawable.actionbar_icon_add);

		alarmListView = (ListView) findViewById(R.id.alarm_event_list);
		alarmStore = new AlarmDao(this);
		loadAlarms();

		alarmListView.setOnItemClickListener(this);
		alarmListView.setOnItemLongClickListener(this);
	}

	/**
	 * Reads every alarm through listAll and builds a new adapter, so any earlier in-place
	 * replacements are discarded in favour of the stored data.
	 */
	private void loadAlarms() {// 加载
		List<Alarm> alarms = alarmStore.listAll();
		alarmAdapter = new AlarmListAdapter(this, alarms);
		alarmListView.setAdapter(alarmAdapter);
	}

	public void refreshAlarms() {
		loadAlarms();
	}

	/**
	 * 更新Object
	 * 
	 * @param alarm
	 */
	public void updateAlarm(Alarm alarm) {
		// Updates only the adapter's row, without reading the database again.
		alarmAdapter.replaceAlarm(alarm, selectedPosition);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only result code 3 counts as a change; any other result from the add screen leaves
			// the list as it is.
			if (resultCode == 3) {// 添加闹铃返回
				refreshAlarms();
			}
			break;
		case 2:
			if (resultCode == 3) {// 编辑闹铃返回
				// The edited alarm comes back in the "alarm" extra and replaces the row at
				// selectedPosition.
				updateAlarm((Alarm) data.getParcelableExtra("alarm"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionBarClick(int action) {// 添加alarm
		switch (action) {
		// Action 1 starts the add screen with request code 1, which onActivityResult then treats
		// as an add.
		case 1:
			Intent intent = new Intent(this, AddEventAlarmActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 编辑alarm
		selectedPosition = position;
		// The position indexes the adapter's list directly, because this list has no header view
		// to offset it.
		Alarm alarm = (Alarm) alarmAdapter.getAlarms().get(position);
		Intent intent = new Intent(this, AddEventAlarmActivity.class);
		intent.putExtra("alarm", alarm);
		startActivityForResult(intent, 2);
	}

	// 删除alarm
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The confirm listener receives the pressed position, so the deletion targets that row.
		new CheckableAlertDialog(this)
				.setWarningLevel(1)// 警告级别
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm, new EventAlarmDeleteListener(this, position))
				.setCancelButton(R.string.cancel, null)
				.show();
		// Returning true consumes the long press, so the same press does not also trigger
		// onItemClick and open the editor.
		return true;
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed so that it is in place when the activity
		// finishes.
		setResult(3);
		super.onBackPressed();
	}
}
