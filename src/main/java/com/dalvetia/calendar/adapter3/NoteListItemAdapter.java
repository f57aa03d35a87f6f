/*
 * Shows notes as rows with a state icon, a title, HTML-rendered content and a done check box. Each
 * of the four constructors sets one owner: a HomeCardAdapter, an EventGroupAdapter, an
 * EventTabNoteAdapter with a month key, or an EventSearchActivity. NoteCheckListener reads these
 * owner fields to decide how to refresh. The notes list is the owner's list, not a copy, so a
 * toggle that removes a note changes the owner's data too.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.EventSearchActivity;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.adapter2.HomeCardAdapter;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class NoteListItemAdapter extends ActivityContextAdapter {
	HomeCardAdapter host;
	EventTabNoteAdapter tabAdapter;
	/**
	 * Month key; it is set only by the tab constructor and is used to update tabAdapter's maps.
	 */
	String date;
	EventGroupAdapter adapter;
	EventSearchActivity searchActivity;
	List notes;

	public NoteListItemAdapter(Context context, HomeCardAdapter host,
			List notes) {
		super(context);

		this.host = host;
		this.notes = notes;
	}

	public NoteListItemAdapter(Context context, EventGroupAdapter adapter,
			List notes) {
		super(context);

		this.adapter = adapter;
		this.notes = notes;
	}

	NoteListItemAdapter(Context context,
			EventTabNoteAdapter tabAdapter, String date) {
		super(context);

		this.tabAdapter = tabAdapter;
		this.date = date;
		// The list is read from the tab adapter's map, so both hold the same list object; the
		// month must already be a key.
		this.notes = (List) tabAdapter.dateGroups.get(date);
	}

	public NoteListItemAdapter(Context context, EventSearchActivity activity,
			List notes) {
		super(context);

		this.searchActivity = activity;
		this.notes = notes;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iconView;
		TextView titleView;
		TextView contentView;
		CheckBox checkBox;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_event_list_note, null);

			iconView = (ImageView) convertView
					.findViewById(R.id.item_event_list_note_icon);
			titleView = (TextView) convertView
					.findViewById(R.id.item_event_list_note_title);
			contentView = (TextView) convertView
					.findViewById(R.id.item_event_list_note_content);
			checkBox = (CheckBox) convertView
					.findViewById(R.id.item_event_list_note_checkbox);

			// Only home card rows pass their check box to the page controller's bindHeaderTouch.
			if (host != null) {
				((MainCalendarActivity) host.getActivity())
						.getPageController().bindHeaderTouch(checkBox);
			}

			NoteViewHolder holder = new NoteViewHolder(this, iconView,
					titleView, contentView, checkBox);
			convertView.setTag(holder);
		} else {
			Object obj = convertView.getTag();
			NoteViewHolder holder = (NoteViewHolder) obj;

			iconView = holder.icon;
			titleView = holder.titleView;
			contentView = holder.contentView;
			checkBox = holder.checkBox;
		}

		Note2 n = (Note2) notes.get(position);

		if (n.isEnd()) {
			iconView.setImageResource(R.mipmap.icon_item_note_complete);
		} else {
			iconView.setImageResource(R.mipmap.icon_item_note_normal);
		}

		String title = n.getTitle();
		String content = n.getContent();
		// Each img tag, matched lazily up to its first '>', is replaced by a placeholder before
		// Html.fromHtml, so rows show text in place of images; for example "a<img src=x>b" becomes
		// "a[图片]b".
		Spanned htmlContent = Html.fromHtml(content.replaceAll("<img.*?>",
				"[图片]"));

		// An empty title hides the content view and lets the content fill the title view over up
		// to two lines; title and content must not be null here.
		if (title.length() == 0) {
			contentView.setVisibility(View.GONE);
			titleView.setSingleLine(false);
			titleView.setMaxLines(2);
			titleView.setText(htmlContent);
		} else {
			contentView.setVisibility(View.VISIBLE);
			titleView.setSingleLine(true);
			titleView.setText(title);
			contentView.setText(htmlContent);
		}

		// Clearing the listener before setChecked keeps the old listener of a recycled row from
		// firing and saving a note when its state is restored.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(n.isEnd());
		// A new listener per bind captures the current note, icon and position.
		checkBox.setOnCheckedChangeListener(new NoteCheckListener(this, n,
				iconView, position));
		return convertView;
	}
}
