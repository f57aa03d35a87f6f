/*
 * Lists a fixed array of strings, one per row, each shown in a single TextView. Because a row has
 * only this one child view, the TextView itself is stored as the row tag instead of a holder
 * object.
 */
package com.dalvetia.calendar.adapter3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

/**
 * 语音提醒列表适配器
 */
public class VoiceRemindAdapter extends ActivityContextAdapter {
	/**
	 * Used as given. Its length is the row count, and getItem returns the raw string at that
	 * index.
	 */
	private String[] values;

	public VoiceRemindAdapter(Activity activity, String[] values) {
		super(activity);
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView value;

		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_voice_remind_list, null);
			value = (TextView) convertView
					.findViewById(R.id.item_voice_remind_list_text);
			convertView.setTag(value);
		} else {
			// A recycled row's tag is always the TextView set above, so the cast holds.
			value = (TextView) convertView.getTag();
		}

		value.setText(values[position]);

		return convertView;
	}
}
