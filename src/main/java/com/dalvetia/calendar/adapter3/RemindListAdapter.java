/*
 * Shows Reminder2 items with their content, lead time and repeat rule, and the next remind date
 * and time, all worked out from referenceTime. Rows are reused through a RemindViewHolder tag. The
 * icon and the colour of the date and time depend on whether the next reminder comes after the
 * current clock.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 提醒列表项
 */
public class RemindListAdapter extends ActivityContextAdapter {
	/**
	 * Raw list cast to Reminder2 in getView. It is kept as passed in, not copied.
	 */
	private List events;
	/**
	 * Defaults to the moment the adapter was built. The three-argument constructor replaces it
	 * with the caller's calendar.
	 */
	private Calendar referenceTime = Calendar.getInstance();
	/**
	 * Both colours are read once from resources in the constructor and reused for every row.
	 */
	private int normalColor, overtimeColor;

	public RemindListAdapter(Context context, List events) {
		super(context);
		this.events = events;

		Resources res = context.getResources();
		normalColor = res.getColor(R.color.event_list_item_remind_time_normal);
		overtimeColor = res
				.getColor(R.color.event_list_item_remind_time_overtime);
	}

	public RemindListAdapter(Context context, List events, Calendar referenceTime) {
		this(context, events);
		this.referenceTime = referenceTime;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView content, option, date, time;
		ImageView icon;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_event_list_remind, null);

			icon = (ImageView) convertView
					.findViewById(R.id.item_event_list_remind_icon);
			content = (TextView) convertView
					.findViewById(R.id.item_event_list_remind_content);
			option = (TextView) convertView
					.findViewById(R.id.item_event_list_remind_option);
			date = (TextView) convertView
					.findViewById(R.id.item_event_list_remind_date);
			time = (TextView) convertView
					.findViewById(R.id.item_event_list_remind_time);

			convertView.setTag(new RemindViewHolder(this,icon, content, option, date, time));
		} else {
			RemindViewHolder holder = (RemindViewHolder) convertView.getTag();
			icon = holder.iconView;
			content = holder.contentView;
			option = holder.optionView;
			date = holder.dateView;
			time = holder.timeView;
		}

		Reminder2 reminder = (Reminder2) events.get(position);
		content.setText(reminder.getContent());
		option.setText(reminder.getAheadTime().toString() + " "
				+ reminder.getRepeatRule().toString());

		// The next reminder is computed from referenceTime but compared with the real current
		// time. If it is still ahead, the row gets the normal icon and overtimeColor; otherwise it
		// gets the complete icon and normalColor.
		if (reminder.nextRemindTime(referenceTime.getTimeInMillis())>System
				.currentTimeMillis()) {
			icon.setImageResource(R.mipmap.icon_item_remind_normal);
			date.setTextColor(overtimeColor);
			time.setTextColor(overtimeColor);
		} else {
			icon.setImageResource(R.mipmap.icon_item_remind_complete);
			date.setTextColor(normalColor);
			time.setTextColor(normalColor);
		}

		// The same reference time is used again, so the shown date matches the time tested above.
		// The date appears as month.day and the time in 24-hour form.
		Date d = reminder.nextRemindDate(referenceTime.getTimeInMillis());
		date.setText(DateFormatter.formatDate(d, "MM.dd"));
		time.setText(DateFormatter.formatDate(d, "HH:mm"));

		return convertView;
	}
}
