/*
 * Builds list rows that show a string with a check box, checking only the rows whose text equals
 * the selected string passed to the constructor. getView inflates a row once, stores its views in
 * a ChoiceViewHolder tag and reuses that holder when the row is recycled. The selection is fixed
 * at construction because no setter exists.
 */
package com.dalvetia.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

public class SingleChoiceAdapter
extends BaseAdapter
{
	private Context context;
	private String[] items;
	private String selected;
	
	public SingleChoiceAdapter(Context context, String[] items, String selected)
	{
		this.context = context;
		this.items = items;
		this.selected = selected;
	}
	
	public int getCount()
	{
		return items.length;
	}
	
	public Object getItem(int position)
	{
		return items[position];
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChoiceViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is attached as a tag for later reuse.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_single_choose_list, null);
			TextView textView = (TextView) convertView.findViewById(R.id.item_single_choose_list_title);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_single_choose_list_checkbox);
			// The skin is injected only when the check box is created. Recycled rows keep the skin
			// they already had.
			SkinManager.getInstance().injectSkin(checkBox);
			holder = new ChoiceViewHolder(this, textView, checkBox);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChoiceViewHolder) convertView.getTag();
		}
		String str = items[position];
		holder.title.setText(str);
		// equals is called on the item, so a null selected value leaves every box unchecked.
		// Duplicate strings equal to selected are all checked.
		if (str.equals(selected)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
