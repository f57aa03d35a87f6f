/*
 * Handles a long press on a note in an EventGroupAdapter section by showing a warning dialog whose
 * confirm button runs GroupDiaryDeleteListener with the pressed position. That delete listener
 * reads this listener's owner, events and group fields.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.List;

class GroupDiaryLongClickListener implements AdapterView.OnItemLongClickListener {

	final EventGroupAdapter owner;
	List events;
	int group;

	GroupDiaryLongClickListener(EventGroupAdapter owner, List events, int group) {
		this.owner = owner;
		this.events = events;
		this.group = group;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

		// No header check is needed, because these nested lists start directly with notes.
		CheckableAlertDialog dialog = new CheckableAlertDialog(owner.getContext());

		dialog.setWarningLevel(1);

		dialog.setTitleRes(R.string.warn);

		dialog.setMessageRes(R.string.event_list_affirm_delete);

		dialog.setConfirmButton(R.string.confirm, new GroupDiaryDeleteListener(this, position));
		dialog.setCancelButton(R.string.cancel, null);

		dialog.show();

		// Returning true consumes the press, so the note is not also opened.
		return true;
	}

}
