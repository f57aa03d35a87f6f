/*
 * Asks for confirmation before deleting a note from one month's nested list, then hands the raw
 * position to DiaryDeleteListener. That delete listener reads this listener's owner, date and
 * events to do the removal. The events list is that month's list, taken from owner.groups when the
 * listener is built.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class DiaryLongClickListener implements AdapterView.OnItemLongClickListener {

	final DiaryGroupAdapter owner;
	
	String date;
	List events;

	public DiaryLongClickListener(DiaryGroupAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		this.events = (List) owner.groups.get(date);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

		// 空出时间栏
		if (position - 1 < 0) {
			// The month header at position 0 cannot be deleted; returning false leaves the press
			// unconsumed.
			return false;
		}

		CheckableAlertDialog dialog = new CheckableAlertDialog(owner.getContext());

		dialog.setWarningLevel(1);

		dialog.setTitleRes(R.string.warn);

		dialog.setMessageRes(R.string.event_list_affirm_delete);

		dialog.setConfirmButton(R.string.confirm, new DiaryDeleteListener(this, position));
		dialog.setCancelButton(R.string.cancel, null);

		dialog.show();

		// Consuming the long press stops a click from also opening the note.
		return true;
	}

}
