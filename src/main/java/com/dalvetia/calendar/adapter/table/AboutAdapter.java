/*
 * Supplies a grouped table for the about screen. items holds the string resource ids of each
 * group's rows. countItems returns the number of groups, and getItemType returns a group's row
 * count. Rows are recycled through AboutViewHolder tags. The update flag is read once in the
 * constructor, so the badge does not change while this adapter lives.
 */
package com.dalvetia.calendar.adapter.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.activity.AboutDalvetiaActivity;
import com.dalvetia.calendar.adapter2.ActivityContextWidget;
import com.dalvetia.calendar.application.MyApplication;
import com.srewrl.cdfgdr.R;

public class AboutAdapter extends ActivityContextWidget {

	private int[][] items;
	private boolean showNewBadge;
	
	public AboutAdapter(AboutDalvetiaActivity context, int[][] items) {
		super(context);
		this.items = items;
		// Read only here, so an update found later needs a new adapter before the badge appears.
		showNewBadge = MyApplication.getInstance().isUpdateAvailable();
	}
	
	@Override
	public int countItems() {
		return items.length;
	}

	@Override
	public int getItemType(int groupPosition) {
		return items[groupPosition].length;
	}
	
	/**
	 * 第3项在需要时显示 "new" 标记
	 */
	@Override
	public View createItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		TextView badgeView;
		TextView titleView;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_table_text_layout, null);
			titleView = (TextView) convertView.findViewById(R.id.item_table_title);
			badgeView = (TextView) convertView.findViewById(R.id.item_table_badge);
			convertView.setTag(new AboutViewHolder(this, titleView, badgeView));
		} else {
			AboutViewHolder holder = (AboutViewHolder) convertView.getTag();
			titleView = holder.titleView;
			badgeView = holder.badgeView;
		}
		
		titleView.setText(items[groupPosition][childPosition]);
		// Child 3 of any group gets the badge when an update is available. The badge is hidden in
		// the other branch because a recycled row may still show it.
		if (childPosition == 3 && showNewBadge) {
			badgeView.setText("new");
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
