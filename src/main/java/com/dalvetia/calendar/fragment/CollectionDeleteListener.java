package com.dalvetia.calendar.fragment;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class CollectionDeleteListener implements DialogInterface.OnClickListener {
	final CollectionListFragment fragment;
	final int position;

	CollectionDeleteListener(CollectionListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position was fixed at long-press time. The item is flagged deleted and passed to
		// updateCollection before it leaves the adapter.
		Collection2 collection = (Collection2) fragment.adapter.getNotes().get(position);
		collection.setDeleted(true);
		ReminderUpdater.updateCollection(fragment.getActivity(), collection);
		fragment.adapter.removeNote(position);
		fragment.adapter.notifyDataSetChanged();
	}
}
