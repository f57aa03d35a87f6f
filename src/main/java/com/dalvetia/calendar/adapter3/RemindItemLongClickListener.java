/*
 * On a long press of a reminder in a group list, shows a warning-level confirmation dialog. The
 * confirm button runs RemindDeleteListener for the pressed row, and cancel passes a null handler.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EventGroupAdapter adapter;

	/**
	 * Group index in the EventGroupAdapter, read by RemindDeleteListener to drop the group once it
	 * is empty.
	 */
	int position;

	/**
	 * The group's own list, shared with the adapter, so removals by the delete listener appear in
	 * both.
	 */
	List reminds;

	RemindItemLongClickListener(EventGroupAdapter adapter, List reminds,
			int position) {
		this.adapter = adapter;
		this.reminds = reminds;
		this.position = position;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition,
			long id) {
		new CheckableAlertDialog(adapter.getContext())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm, new RemindDeleteListener(
						this, itemPosition)).setCancelButton(R.string.cancel, null)
				.show();
		// Returning true consumes the press, so no item click fires as well.
		return true;
	}
}
