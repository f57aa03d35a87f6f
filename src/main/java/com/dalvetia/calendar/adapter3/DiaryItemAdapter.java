/*
 * Renders diary notes as rows showing a date line, an optional mood badge, the note text as HTML
 * with images replaced by placeholder text, and an optional location. It can be built from a
 * month's list in a DiaryGroupAdapter or from a list passed in directly; either way it keeps the
 * list by reference. Views found on first inflation are cached in a DiaryViewHolder. Each bind
 * reapplies the skin to the row before filling in the fields.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Note;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.List;

public class DiaryItemAdapter extends ActivityContextAdapter {

	/**
	 * Shared with the owner, so notes removed there vanish from this list once the owner
	 * refreshes.
	 */
	private List items;

	public DiaryItemAdapter(Context context, DiaryGroupAdapter group, String time) {
		
		super(context);
		
		// Uses the very list stored under this month key, not a copy.
		this.items = (List) group.groups.get(time);
	}

	public DiaryItemAdapter(Context context, List data) {
		
		super(context);
		
		// Used by EventGroupAdapter for its diary section.
		this.items = data;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView timeText;
		View moodLayout;
		ImageView moodIcon;
		TextView moodText;
		TextView contentText;
		ImageView locationIcon;
		TextView locationText;

		// On first use of the row, it is inflated and all seven child views are cached in a tag; a
		// recycled row takes them from the tag instead.
		if (convertView == null) {

			convertView = View.inflate(getContext(), R.layout.item_event_list_diary, null);

			timeText = (TextView) convertView.findViewById(R.id.item_event_diary_list_time);
			
			moodLayout = convertView.findViewById(R.id.item_event_diary_list_mood);
			moodIcon = (ImageView) convertView.findViewById(R.id.item_event_diary_list_mood_icon);
			moodText = (TextView) convertView.findViewById(R.id.item_event_diary_list_mood_text);

			contentText = (TextView) convertView.findViewById(R.id.item_event_diary_list_content);

			locationIcon = (ImageView) convertView.findViewById(R.id.item_event_diary_list_location_icon);
			locationText = (TextView) convertView.findViewById(R.id.item_event_diary_list_location_text);

			DiaryViewHolder viewHolder = new DiaryViewHolder(this, timeText, moodLayout, moodIcon, moodText, contentText, locationIcon, locationText);
			convertView.setTag(viewHolder);
			
		}
		else {

			DiaryViewHolder viewHolder = (DiaryViewHolder) convertView.getTag();
			timeText = viewHolder.time;
			moodLayout = viewHolder.mood;
			moodIcon = viewHolder.moodIcon;
			moodText = viewHolder.moodText;
			contentText = viewHolder.content;
			locationIcon = viewHolder.locationIcon;
			locationText = viewHolder.locationText;
		}
		
		// 换肤
		SkinManager.getInstance().injectSkin(convertView);
		
		Note reminder = (Note) items.get(position);
		CalendarDay date = reminder.getReminder();

		// Status 1 shows the solar date with the weekday. Any other value builds the lunar year,
		// month and day names followed by the weekday.
		if (reminder.getDatetimeStatus() == 1) {
			String dateFormated = date.formatDate("yyyy.MM.dd EEEE");
			timeText.setText(dateFormated);
		}
		else {
			// The pieces are joined with no separator, except for the space after the day name
			// before the weekday.
			String y = date.getLunarYear()+"年";
			String m = date.getLunarMonthName();
			String d = date.getLunarDayName()+" ";
			String w = date.formatDate("EEEE");
			timeText.setText(y+m+d+w);
		}

		int moodFlag = reminder.getMood();
		// Flags 1 to 5 show the badge with the matching icon and label, and 0 hides it; any other
		// value matches no case and leaves the badge unchanged.
		switch (moodFlag) {
			case 0:
				moodLayout.setVisibility(View.GONE);
				break;

			case 1:
				moodLayout.setVisibility(View.VISIBLE);
				moodIcon.setImageResource(R.mipmap.icon_mood_normal);
				moodText.setText(R.string.mood_normal);
				break;

			case 2:
				moodLayout.setVisibility(View.VISIBLE);
				moodIcon.setImageResource(R.mipmap.icon_mood_happy);
				moodText.setText(R.string.mood_happy);
				break;

			case 3:
				moodLayout.setVisibility(View.VISIBLE);
				moodIcon.setImageResource(R.mipmap.icon_mood_angry);
				moodText.setText(R.string.mood_angry);
				break;

			case 4:
				moodLayout.setVisibility(View.VISIBLE);
				moodIcon.setImageResource(R.mipmap.icon_mood_sadness);
				moodText.setText(R.string.mood_sadness);
				break;
				
			case 5:
				moodLayout.setVisibility(View.VISIBLE);
				moodIcon.setImageResource(R.mipmap.icon_mood_fear);
				moodText.setText(R.string.mood_fear);
				break;
		}

		// 日记内容
		String content = reminder.getContent();
		// The pattern is non-greedy, so each image tag is replaced on its own. For example, a<img
		// src=x>b<img src=y> keeps b between two placeholders instead of one match swallowing it.
		content = content.replaceAll("<img.*?>", "[图片]");
		contentText.setText(Html.fromHtml(content));

		// 地理位置
		String location = reminder.getLocation();
		// The icon and the text both hide for a null or empty location, since TextUtils.isEmpty
		// treats both as empty.
		if (TextUtils.isEmpty(location)) {
			locationIcon.setVisibility(View.GONE);
			locationText.setVisibility(View.GONE);
		}
		else {
			locationIcon.setVisibility(View.VISIBLE);
			locationText.setVisibility(View.VISIBLE);
			locationText.setText(location);
		}

		return convertView;

	}

	
}
