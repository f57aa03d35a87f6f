/*
 * Lays out sections as a list whose rows are inner ZPInnerListViews. getCount returns the
 * subclass's countItems. getView builds or reuses an inner list for a position and gives it a
 * TableSectionAdapter and a TableItemClickListener bound to that position. Context, divider,
 * divider height and row-click callbacks come in through package-private setters.
 */
package library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class NestedListAdapter extends BaseAdapter {
	private Context context;
	private Drawable divider;
	/**
	 * -1 means unset, and getView applies only a height other than -1.
	 */
	private int dividerHeight = -1;

	TableRowClickListener callbacks;

	public abstract int countItems();

	public abstract View createItemView(int sectionId, int rowId, View recyclingView, ViewGroup parent);

	public abstract int getItemType(int sectionId);

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return countItems();
	}

	@Override
	public View getView(int position, View recyclingView, ViewGroup parent) {
		ZPInnerListView listView;

		if (recyclingView == null) {
			// Uses the context given to setContext, so that setter must run before the first new
			// view is built.
			listView = new ZPInnerListView(context);
			listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			if (divider != null) {
				listView.setDivider(divider);
			}
			if (dividerHeight != -1) {
				listView.setDividerHeight(dividerHeight);
			}
		} else {
			// A reused view keeps the divider settings it was created with. Only its adapter and
			// click listener are replaced for the new position.
			listView = (ZPInnerListView) recyclingView;
		}

		final TableSectionAdapter adapter = new TableSectionAdapter(this, position);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TableItemClickListener(this, position));

		return listView;
	}

	void setContext(Context context) {
		this.context = context;
	}

	void setDivider(Drawable divider) {
		this.divider = divider;
	}

	void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	void setCallbacks(TableRowClickListener callbacks) {
		this.callbacks = callbacks;
	}
}
