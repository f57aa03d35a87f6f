/*
 * Supplies rows for the main settings table from a group-by-row array of title resource ids. Group
 * 0 rows use the icon layout with the skin icon, tinted with the application's current tint color
 * and passed to SkinManager so later skin changes can recolor it. Other groups get plain text
 * rows. A fresh view is inflated for every row.
 */
package com.dalvetia.calendar.adapter.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.SettingActivity;
import com.dalvetia.calendar.adapter2.ActivityContextWidget;
import com.dalvetia.calendar.application.MyApplication;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

public class SettingAdapter extends ActivityContextWidget {

	private int[][] items;
	
	public SettingAdapter(SettingActivity context, int[][] items) {
		super(context);
		this.items = items;
	}
	
	@Override
	public int countItems() {
		return items.length;
	}
	
	@Override
	public int getItemType(int groupPosition) {
		return items[groupPosition].length;
	}
	
	/**
	 * 分组0:皮肤设置(带图标); 其余分组:文本项
	 */
	@Override
	public View createItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		View view;
		if (groupPosition == 0) {
			view = View.inflate(getContext(), R.layout.item_table_icon_layout, null);
			ImageView iconView = (ImageView) view.findViewById(R.id.item_table_icon);
			iconView.setImageResource(R.mipmap.icon_setting_skin);
			
			// 设置换肤后图标颜色
			iconView.setBackgroundColor(MyApplication.getInstance().getTintColor());
			// The tag is set before injectSkin is called on the icon, so it is already present
			// when the skin manager processes the view.
			iconView.setTag("skin:tint:background");
			SkinManager.getInstance().injectSkin(iconView);
		} else {
			view = View.inflate(getContext(), R.layout.item_table_text_layout, null);
		}
		
		// Both layouts contain item_table_title, so the title is set the same way for every group.
		TextView titleView = (TextView)view.findViewById(R.id.item_table_title);
		titleView.setText(items[groupPosition][childPosition]);
		return view;
	}
}
