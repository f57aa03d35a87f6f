/*
 * Caches one row's title and check box so that SingleChoiceAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.dalvetia.calendar.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ChoiceViewHolder
{
	CheckBox checkBox;
	final SingleChoiceAdapter owner;
	TextView title;
	
	public ChoiceViewHolder(SingleChoiceAdapter owner, TextView title, CheckBox checkBox)
	{
		this.owner = owner;
		this.title = title;
		this.checkBox = checkBox;
	}
}
