/*
 * Shows a flat list of entries, each cast to Collection2, with its type, its creation time as
 * relative text, its title and an image passed to the shared g_2 instance. The constructor keeps
 * the caller's list reference. addNotes and removeNote change that list, and getNotes returns the
 * same list. Neither mutator refreshes the view, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.j;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class NoteAdapter extends ActivityContextAdapter {
	private List notes;
	private g_2 imageLoader;

	public NoteAdapter(Context context, List notes) {
		super(context);
		this.notes = notes;

		imageLoader = g_2.a();

		// The shared instance from g_2.a() is configured only when b() returns false, so later
		// adapters reuse the first setup.
		if (!imageLoader.b()) {
			d_2 options = new f_2()
					.b(true).a(true).a();

			imageLoader.a(new j(getContext()).a(options).a());
		}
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView typeView;
		TextView timeView;
		TextView contentView;
		ImageView imageView;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_collection_list, null);

			typeView = (TextView) convertView
					.findViewById(R.id.item_collection_list_type);
			timeView = (TextView) convertView
					.findViewById(R.id.item_collection_list_time);
			contentView = (TextView) convertView
					.findViewById(R.id.item_news_item_list_title);
			imageView = (ImageView) convertView
					.findViewById(R.id.item_news_item_list_image);

			EventItemHolder holder = new EventItemHolder(this, typeView,
					timeView, contentView, imageView);

			convertView.setTag(holder);
		} else {
			// The holder's names differ from the locals: titleView holds the type text,
			// subtitleView the time, detailView the title and iconView the image.
			EventItemHolder holder = (EventItemHolder) convertView.getTag();
			typeView = holder.titleView;
			timeView = holder.subtitleView;
			contentView = holder.detailView;
			imageView = holder.iconView;
		}
		// The cast means the list may hold only Collection2 items, or binding throws
		// ClassCastException.
		Collection2 n = (Collection2) notes.get(position);
		typeView.setText(n.getType());
		timeView.setText(DateFormatter.formatRelativeTime(n.getCreateTime()));
		contentView.setText(n.getTitle());
		// Called on every bind, so a recycled row is handed the current item's image URL and does
		// not keep the previous one.
		imageLoader.a(n.getImageUrl(), imageView);
		return convertView;
	}

	public void addNotes(List notes) {
		// Appends to the shared list; the UI updates only after a notifyDataSetChanged call.
		this.notes.addAll(notes);
	}

	public void removeNote(int position) {
		// Removes by index; an out-of-range position throws IndexOutOfBoundsException.
		notes.remove(position);
	}

	public List getNotes() {
		return notes;
	}
}
