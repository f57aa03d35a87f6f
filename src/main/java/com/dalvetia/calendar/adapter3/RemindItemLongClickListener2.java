/*
 * Handles a long press on a reminder row by showing a delete confirmation dialog. The dialog's
 * confirm button runs RemindDeleteClickListener with the raw position. key and items stay
 * package-visible so that listener can edit the same month list and remove the key.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class RemindItemLongClickListener2 implements AdapterView.OnItemLongClickListener  {

	final EventTabRemindAdapter owner;

	String key;
	List items;

	public RemindItemLongClickListener2(EventTabRemindAdapter owner, String key) {
		this.owner = owner;
		
		this.key = key;
		// This captures the month's list at creation, so deletions happen on the list the
		// adapter's map holds.
		this.items = (List) owner.dateGroups.get(key);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is the month header. Returning false leaves that press unhandled.
		if (position - 1 < 0) {
			return false;
		}

		new CheckableAlertDialog(owner.getContext())
				.setWarningLevel(1)
				.setTitleRes(R.string.warn)
				.setMessageRes(R.string.event_list_affirm_delete)
				.setConfirmButton(R.string.confirm, new RemindDeleteClickListener(this, position))
				.setCancelButton(R.string.cancel, null).show();

		return true;
	}
}
