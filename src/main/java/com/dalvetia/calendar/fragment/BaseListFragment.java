/*
 * Lets callers reload any list fragment by rebinding its adapter.
 */
package com.dalvetia.calendar.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseListFragment extends Fragment {
	abstract void bindAdapter();

	public void refresh() {
		bindAdapter();
	}
}
