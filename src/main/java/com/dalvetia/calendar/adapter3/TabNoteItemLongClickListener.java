/*
 * On a long press of a note row under a month header, shows a warning-level confirmation dialog
 * whose confirm button runs TabNoteDeleteListener; a press on the header itself is ignored.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class TabNoteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EventTabNoteAdapter owner;
	String date;
	List notes;

	TabNoteItemLongClickListener(EventTabNoteAdapter owner, String date) {
		this.owner = owner;
		this.date = date;
		// The same list object held by the tab adapter's map for this month.
		notes = (List) owner.dateGroups.get(date);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first row is the header view
		if (position - 1 < 0) {
			// Returning false leaves a header press unconsumed, so no dialog is shown.
			return false;
		}
		
		// The unshifted position is passed on, and TabNoteDeleteListener subtracts 1 for the
		// header.
		new CheckableAlertDialog(owner.getContext())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm, new TabNoteDeleteListener(
						this, position)).setCancelButton(R.string.cancel, null)
				.show();

		return true;
	}
}
