/*
 * Runs when deletion of a special day is confirmed. It marks the PhoneReminder at the pressed row
 * as deleted and passes it to ReminderUpdater.updateSpecialDay. It then removes it from the month
 * list shared with EventSingleListAdapter, and drops the month from groupedEvents and groupKeys
 * once the list is empty.
 */
package com.dalvetia.calendar.adapter3;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class SpecialDayDeleteClickListener implements DialogInterface.OnClickListener
{
	final SpecialDayItemLongClickListener2 owner;
	final int position;
	
	SpecialDayDeleteClickListener(SpecialDayItemLongClickListener2 owner,int position)
	{
		this.owner=owner;
		this.position=position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position includes the header row, so subtracting one gives the list index. For
		// example, position 1 is the first item.
		PhoneReminder p = (PhoneReminder) owner.items
				.get(position - 1);
		p.setDeleted(true);

		ReminderUpdater.updateSpecialDay(
				owner.owner.getContext(), p);

		// Removal happens after the update call, so the update still sees the same item that was
		// marked deleted.
		owner.items.remove(position - 1);
		if (owner.items.size() > 0) {
			owner.owner.groupedEvents.put(owner.key,
					owner.items);
		} else {
			owner.owner.groupedEvents.remove(owner.key);
			owner.owner.groupKeys.remove(owner.key);
		}

		owner.owner.notifyDataSetChanged();
	}
}
