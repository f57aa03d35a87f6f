/*
 * Renders checklist entries as rows with an icon, a title and a completed/total count, and styles
 * each row as pending or finished. Colors are read from resources once in the constructor and
 * reused by every getView call. Views found on first inflation are kept in a BacklogViewHolder
 * tag, so recycled rows skip the lookups. The list passed in is kept by reference, so removals
 * made elsewhere on that same list show up on the next refresh.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Checklist;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class BacklogAdapter extends ActivityContextAdapter {

	/**
	 * Held by reference, not copied; EventGroupAdapter hands in the same list object that its
	 * delete listeners shrink.
	 */
	private List events;

	private int titleColor;
	private int completeTextColor;
	private int countNormalColor;
	private int countCompleteColor;

	public BacklogAdapter(Context context, List events) {
		
		super(context);

		this.events = events;

		Resources res = context.getResources();
		titleColor = res.getColor(R.color.event_list_item_title);
		completeTextColor = res.getColor(R.color.event_list_item_backlog_text_complete);
		countNormalColor = res.getColor(R.color.event_list_item_backlog_count_normal);
		countCompleteColor = res.getColor(R.color.event_list_item_backlog_count_complete);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot rather than the checklist
		// once entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView icon;
		TextView title, count;

		// A null convertView means a fresh row, so it is inflated and its child views are stashed
		// in a tag; otherwise the views cached on the recycled row are reused.
		if (convertView == null) {

			convertView = View.inflate(getContext(), R.layout.item_event_list_backlog, null);

			icon = (ImageView) convertView.findViewById(R.id.item_event_list_backlog_icon);
			title = (TextView) convertView.findViewById(R.id.item_event_list_backlog_title);
			count = (TextView) convertView.findViewById(R.id.item_event_list_backlog_count);

			BacklogViewHolder viewHolder = new BacklogViewHolder(this, icon, title, count);
			convertView.setTag(viewHolder);
		}
		else {
			BacklogViewHolder viewHolder = (BacklogViewHolder) convertView.getTag();
			icon = viewHolder.icon;
			title = viewHolder.title;
			count = viewHolder.count;
		}

		Checklist event = (Checklist) events.get(position);

		List items = event.getItems();
		int completedCount = event.getCompletedCount();
		
		int total = items.size();
		String countText = completedCount+"/"+total;

		// The row is pending when fewer items are done than exist. For example, 2 of 5 gives "2/5"
		// with the normal icon and colors, while 5 of 5, or an empty checklist counted 0/0, takes
		// the complete branch.
		if (completedCount < total) {
			icon.setImageResource(R.mipmap.icon_item_backlog_normal);
			title.setText(event.getUnfinishedText());
			title.setTextColor(titleColor);
			count.setTextColor(countNormalColor);
		}
		else {
			icon.setImageResource(R.mipmap.icon_item_backlog_complete);
			title.setText(event.getAllItemsText());
			title.setTextColor(completeTextColor);
			count.setTextColor(countCompleteColor);
		}

		// Set after the branch because the text is the same in both states; only its color
		// differs.
		count.setText(countText);

		return convertView;
	}

}
