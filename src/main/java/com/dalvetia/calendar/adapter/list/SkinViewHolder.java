/*
 * Holds the swatch view and checkbox of one skin row. SkinSettingAdapter stores it as the row's
 * tag so a recycled row can reuse both.
 */
package com.dalvetia.calendar.adapter.list;

import android.view.View;
import android.widget.CheckBox;

/**
 * 
 * 皮肤颜色更换页面listview view holder
 *
 */
class SkinViewHolder {

	CheckBox checkBox;
	View itemView;
	final SkinSettingAdapter adapter;

	SkinViewHolder(SkinSettingAdapter adapter, View itemView, CheckBox checkBox) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.checkBox = checkBox;
	}
}
