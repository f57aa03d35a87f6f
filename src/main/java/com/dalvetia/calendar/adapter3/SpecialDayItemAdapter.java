/*
 * Shows PhoneReminder items of type 1, 2 or 3 with their content, lead time and repeat rule, and
 * the next remind date and time computed from referenceTime. Rows are reused through a
 * SpecialDayViewHolder tag. The type chooses the icon family, and whether the next reminder comes
 * after now chooses between its normal and complete image and the date colour.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 生日/节日/纪念日列表项
 */
public class SpecialDayItemAdapter extends ActivityContextAdapter {
	private List events;
	/**
	 * Defaults to the moment the adapter was built. The three-argument constructor replaces it.
	 */
	private Calendar referenceTime = Calendar.getInstance();
	private int normalColor, overtimeColor;

	public SpecialDayItemAdapter(Context context, List events) {
		super(context);
		this.events = events;

		Resources res = context.getResources();
		normalColor = res
				.getColor(R.color.event_list_item_special_day_time_normal);
		overtimeColor = res
				.getColor(R.color.event_list_item_special_day_time_overtime);
	}

	public SpecialDayItemAdapter(Context context, List events,
			Calendar referenceTime) {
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
					R.layout.item_event_list_special_day, null);

			icon = (ImageView) convertView
					.findViewById(R.id.item_event_list_special_day_icon);
			content = (TextView) convertView
					.findViewById(R.id.item_event_list_special_day_content);
			option = (TextView) convertView
					.findViewById(R.id.item_event_list_special_day_option);
			date = (TextView) convertView
					.findViewById(R.id.item_event_list_special_day_date);
			time = (TextView) convertView
					.findViewById(R.id.item_event_list_special_day_time);

			convertView
					.setTag(new SpecialDayViewHolder(this,icon, content, option, date,
							time));
		} else {
			SpecialDayViewHolder holder = (SpecialDayViewHolder) convertView.getTag();
			icon = holder.iconView;
			content = holder.contentView;
			option = holder.optionView;
			date = holder.dateView;
			time = holder.timeView;
		}

		PhoneReminder reminder = (PhoneReminder) events.get(position);

		// 类型: 1 生日, 2 节日, 3 纪念日
		String value = reminder.getContent();
		// For type 1, "生日" is appended unless the content already ends with it, so the suffix is
		// never doubled. A type outside 1 to 3 sets no text, and a recycled row keeps its old
		// text.
		switch (reminder.getType()) {
		case 1:
			content.setText(value);
			if (!value.endsWith("生日")) {
				content.append("生日");
			}
			break;
		case 2:
		case 3:
			content.setText(value);
			break;
		}

		option.setText(reminder.getAheadTime().toString() + " "
				+ reminder.getRepeatRule().toString());

		// If the next reminder is still ahead of the real clock, the type's normal icon and
		// overtimeColor are used; otherwise the complete icon and normalColor. A type outside 1 to
		// 3 keeps the recycled row's icon.
		if (reminder.nextRemindTime(referenceTime.getTimeInMillis())>System
				.currentTimeMillis()) {
			switch (reminder.getType()) {
			case 1:
				icon.setImageResource(R.mipmap.icon_item_birthday_normal);
				break;
			case 2:
				icon.setImageResource(R.mipmap.icon_item_festival_normal);
				break;
			case 3:
				icon.setImageResource(R.mipmap.icon_item_memorial_normal);
				break;
			}
			date.setTextColor(overtimeColor);
			time.setTextColor(overtimeColor);
		} else {
			switch (reminder.getType()) {
			case 1:
				icon.setImageResource(R.mipmap.icon_item_birthday_complete);
				break;
			case 2:
				icon.setImageResource(R.mipmap.icon_item_festival_complete);
				break;
			case 3:
				icon.setImageResource(R.mipmap.icon_item_memorial_complete);
				break;
			}
			date.setTextColor(normalColor);
			time.setTextColor(normalColor);
		}

		// The same reference time is used, so the date and time shown match the test above.
		Date d = reminder.nextRemindDate(referenceTime.getTimeInMillis());
		date.setText(DateFormatter.formatDate(d, "MM.dd"));
		time.setText(DateFormatter.formatDate(d, "HH:mm"));

		return convertView;
	}
}
