/*
 * Lists the skin colors as swatches, with a checkbox ticking the selected one. Rows are recycled:
 * the first inflation stores a SkinViewHolder as the view tag, and later calls take the swatch and
 * checkbox from it instead of looking them up again. The selection starts from the constructor
 * argument and changes only through setSelectedIndex.
 */
package com.dalvetia.calendar.adapter.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalvetia.calendar.activity.SettingSkinActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.srewrl.cdfgdr.R;

/**
 * 皮肤颜色更换页面适配器
 *
 */
public class SkinSettingAdapter extends ActivityContextAdapter {

	/**
	 * Each entry must be a string that Color.parseColor accepts, such as "#RRGGBB". Otherwise
	 * getView throws IllegalArgumentException.
	 */
	private String[] colors;

	/**
	 * If the index is outside colors, every checkbox is left unchecked.
	 */
	private int selectedIndex;

	public SkinSettingAdapter(SettingSkinActivity context, String[] colors, int skinSelected) {
		super(context);
		this.colors = colors;
		this.selectedIndex = skinSelected;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkinViewHolder holder;
		View itemView;
		CheckBox checkBox;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_setting_skin_list, null);
			itemView = convertView.findViewById(R.id.item_setting_skin_list_view);
			checkBox = (CheckBox) convertView.findViewById(R.id.item_setting_skin_list_checkbox);
			convertView.setTag(new SkinViewHolder(this, itemView, checkBox));
		} else {
			holder = (SkinViewHolder) convertView.getTag();
			itemView = holder.itemView;
			checkBox = holder.checkBox;
		}

		// Both new and recycled rows have their color and tick set here, so a recycled row never
		// keeps the previous row's state.
		itemView.setBackgroundColor(Color.parseColor(colors[position]));
		if (selectedIndex == position) {
			// 选中状态
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		return convertView;
	}

	/**
	 * 指定选中的皮肤索引
	 * @param selectedIndex 选中的皮肤索引
	 */
	public void setSelectedIndex(int selectedIndex) {
		// Setting the same index again skips the redraw.
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}
	}
}
