/*
 * Shows each element of a List as one line of text in a list view. getView inflates a row only
 * when no recycled view is given and tags the row with its TextView so later calls can skip
 * findViewById.
 */
package com.dalvetia.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;

import java.util.List;

public class TextListAdapter
extends BaseAdapter
{
	private Context context;
	private List items;
	
	public TextListAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}
	
	public int getCount()
	{
		return items.size();
	}
	
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_table_text_layout, null);
			textView = (TextView)convertView.findViewById(R.id.item_table_title);
			// The tag holds the TextView itself rather than a holder object. The else branch reads
			// it back directly.
			convertView.setTag(textView);
		}
		else
		{
			textView = (TextView)convertView.getTag();
		}
		// Every element must be a CharSequence, such as a String. Any other type makes this cast
		// throw ClassCastException.
		textView.setText((CharSequence)items.get(position));
		return convertView;
	}
}
