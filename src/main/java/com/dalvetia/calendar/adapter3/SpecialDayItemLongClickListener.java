/*
 * On a long press of a special day in a group list, shows a warning-level confirmation dialog. The
 * confirm button runs SpecialDayDeleteListener for the pressed row, and cancel passes a null
 * handler.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class SpecialDayItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EventGroupAdapter adapter;

	/**
	 * Group index in the EventGroupAdapter, read by SpecialDayDeleteListener to drop the group
	 * once it is empty.
	 */
	int position;

	/**
	 * The group's own list, shared with the adapter, so removals by the delete listener appear in
	 * both.
	 */
	List specialDays;

	SpecialDayItemLongClickListener(EventGroupAdapter adapter,
			List specialDays, int position) {
		this.adapter = adapter;
		this.specialDays = specialDays;
		this.position = position;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition,
			long id) {
		new CheckableAlertDialog(adapter.getContext())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm,
						new SpecialDayDeleteListener(this, itemPosition))
				.setCancelButton(R.string.cancel, null).show();
		// Returning true consumes the press, so no item click fires as well.
		return true;
	}
}
