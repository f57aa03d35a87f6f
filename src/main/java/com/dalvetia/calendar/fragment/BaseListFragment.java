package com.dalvetia.calendar.fragment;

import android.support.v4.app.m;

public abstract class BaseListFragment extends m {
	abstract void bindAdapter();

	/**
	 * Rebuilds the whole list by running bindAdapter again. Subclasses restart paging there.
	 */
	public void refresh() {
		bindAdapter();
	}
}
