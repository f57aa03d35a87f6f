/*
 * Grid adapter for picking the weekdays a reminder repeats on. Each label becomes a check button
 * whose state is read from the shared selected list and written back to it through
 * RepeatIntervalCheckListener. Label positions line up with RepeatRule.WEEK_DAYS, so position n
 * stands for WEEK_DAYS[n].
 */
package com.dalvetia.calendar.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetia.calendar.model2.RepeatRule;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.List;

import library.widget.ZPTextCheckButton;

/**
 * 一周的天数列表
 * 
 */
public class RepeatIntervalAdapter extends ActivityContextAdapter {
    
    private String[] labels;
    /**
     * This is the caller's list, not a copy: checks made in the grid change it directly, and
     * getSelected returns the same object.
     */
    List selected;  // 选中天数，一般是传进来的引用
    
    /**
     * labels must not be longer than RepeatRule.WEEK_DAYS. getView indexes that array with the
     * same position, so a longer array throws ArrayIndexOutOfBoundsException.
     */
    public RepeatIntervalAdapter(Context context, String[] labels, List selected) {
        super(context);
        this.labels = labels;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZPTextCheckButton _button;
        if (convertView == null) {
            convertView = View.inflate(getContext(), 
                    R.layout.item_sheet_repeat_interval_grid, null);
            // 界面组件
            _button = (ZPTextCheckButton) convertView.findViewById(
                    R.id.item_sheet_repeat_interval_grid_title);
            // The skin is applied once, when the button is created, and recycled buttons keep it.
            SkinManager.getInstance().injectSkin(_button);
            // 绑定
            RepeatIntervalViewHolder _holder = new RepeatIntervalViewHolder(this, _button);
            convertView.setTag(_holder);
        } else {
            // 读取缓存
            RepeatIntervalViewHolder _holder = (RepeatIntervalViewHolder) convertView.getTag();
            _button = _holder.button;
        }
        _button.setText(labels[position]);
        // Membership is tested with equals, so the list must hold values equal to the WEEK_DAYS
        // entries in the form RepeatIntervalCheckListener adds them.
        if (selected.indexOf(RepeatRule.WEEK_DAYS[position]) > -1) {
            _button.setChecked(true);
        } else {
            _button.setChecked(false);
        }
        // A new listener on each bind ties the recycled button to the current position.
        _button.setOnCheckedChangeListener(new RepeatIntervalCheckListener(this, position));
        return convertView;
    }
    
    /**
     * 返回选中的周几循环
     * 
     * @return 选中的周几循环
     */
    public List getSelected() {
        return selected;
    }

}
