/*
 * Handles a long press on a checklist row by asking for confirmation in a warning dialog. The
 * delete itself runs in BacklogDeleteListener, which reads this listener's owner, date and events.
 * The events list is the owner's list for that date, fetched once at construction.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class BacklogLongClickListener implements AdapterView.OnItemLongClickListener {

	final EventTabListAdapter owner;
	
	String date;
	List events;

	public BacklogLongClickListener(EventTabListAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		this.events = (List) owner.groupedEvents.get(date);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

		// 空出时间栏
		if (position - 1 < 0) {
			// The header row cannot be deleted; returning false leaves the press unconsumed.
			return false;
		}

		CheckableAlertDialog dialog = new CheckableAlertDialog(owner.getContext());

		dialog.setWarningLevel(1);

		dialog.setTitleRes(R.string.warn);

		dialog.setMessageRes(R.string.event_list_affirm_delete);

		// The raw position, header included, is passed on; the delete listener subtracts one.
		dialog.setConfirmButton(R.string.confirm, new BacklogDeleteListener(this, position));
		dialog.setCancelButton(R.string.cancel, null);

		dialog.show();

		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
