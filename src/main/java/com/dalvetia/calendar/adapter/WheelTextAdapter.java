/*
 * Supplies text items for a wheel picker, drawing one selected index with its own color and size.
 * getItem fills a row's TextView from the LabeledValue at that index, pushes either the selected
 * or the normal color and size into the base adapter, and styles the view through a() when no item
 * layout is set. The setters only store values, so callers apply them with refresh().
 */
package com.dalvetia.calendar.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetia.calendar.model.LabeledValue;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelTextAdapter
extends AbstractWheelTextAdapter
{
	private LabeledValue[] items;
	private int padding;
	/**
	 * A value of -1 means no item is highlighted, and getItem then leaves the base adapter's color
	 * and size unchanged.
	 */
	private int selectedIndex = -1;
	private int selectedTextColor = -15724528;
	private int selectedTextSize = 24;
	private int textColor = -15724528;
	private int textSize = 24;
	
	public WheelTextAdapter(Context context, LabeledValue[] items)
	{
		super(context);
		this.items = items;
		// Converts 10 dp to pixels for the current display. This value is the baseline vertical
		// padding used in a().
		this.padding = Math.round(TypedValue.applyDimension(1, 10.0F, context.getResources().getDisplayMetrics()));
	}
	
	public int getItemsCount()
	{
		return this.items.length;
	}
	
	protected CharSequence getItemText(int index)
	{
		// Out-of-range indices return null. getItem then shows that null as an empty string rather
		// than failing.
		if ((index >= 0) && (index < this.items.length)) {
			return this.items[index].toString();
		}
		return null;
	}
	
	public View getItem(int index, View convertView, ViewGroup parent)
	{
		if ((index >= 0) && (index < getItemsCount()))
		{
			if (convertView == null) {
				// Rows are inflated only when no view is given for reuse.
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null)
			{
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				// Switches the base adapter's color and size before styling, so the row at
				// selectedIndex and every other row receive different values.
				if (this.selectedIndex != -1) {
					if (index == this.selectedIndex)
					{
						super.setTextColor(this.selectedTextColor);
						super.setTextSize(this.selectedTextSize);
					}
					else
					{
						super.setTextColor(this.textColor);
						super.setTextSize(this.textSize);
					}
				}
				// a() runs only when itemResourceId is -1. With a custom item layout, the color,
				// size and padding set in a() are not applied.
				if (itemResourceId == -1) {
					a(textView);
				}
			}
			return convertView;
		}
		return null;
	}
	
	protected void a(TextView textView)
	{
		textView.setTextColor(getTextColor());
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(getTextSize());
		textView.setLines(1);
		// Shift the vertical padding by the size difference between selected and normal text
		int i = Math.round(TypedValue.applyDimension(1, this.selectedTextSize - this.textSize, this.context.getResources().getDisplayMetrics()));
		textView.setPadding(0, this.padding + i, 0, this.padding - i);
	}
	
	public void refresh()
	{
		// Needed after any setter below, because the setters only store values and never redraw
		// the wheel.
		notifyDataChangedEvent();
	}
	
	public void setSelectedIndex(int selectedIndex)
	{
		// Pass -1 to turn highlighting off. Any other value outside the item range highlights
		// nothing, but the normal color and size are still pushed to the base adapter.
		this.selectedIndex = selectedIndex;
	}
	
	public void setSelectedTextColor(int selectedTextColor)
	{
		this.selectedTextColor = selectedTextColor;
	}
	
	public void setSelectedTextSize(int selectedTextSize)
	{
		this.selectedTextSize = selectedTextSize;
	}
	
	public void setTextColor(int textColor)
	{
		// Stores the normal color only in this class. getItem passes it to the base adapter
		// through super.setTextColor, and only while a selection is set.
		this.textColor = textColor;
	}
	
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}
}
