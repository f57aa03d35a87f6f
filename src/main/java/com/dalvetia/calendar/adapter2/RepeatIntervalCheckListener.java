/*
 * Keeps the adapter's selected list in step with one weekday button: checking adds that day's
 * value, and unchecking removes it.
 */
package com.dalvetia.calendar.adapter2;

import android.widget.CompoundButton;

import com.dalvetia.calendar.model2.RepeatRule;

/**
 * 重复提醒界面中，重复的天数选中事件监听器
 * 
 */
class RepeatIntervalCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RepeatIntervalAdapter adapter;
    final int position;
    
    RepeatIntervalCheckListener(RepeatIntervalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            // add does not look for an existing entry, so a repeated check adds a duplicate.
            adapter.selected.add(Integer.valueOf(RepeatRule.WEEK_DAYS[position]));
        } else {
            // An Integer object makes List.remove(Object) remove by value, and only the first
            // match is removed. An int argument would call remove(int) and remove by index
            // instead.
            adapter.selected.remove(Integer.valueOf(RepeatRule.WEEK_DAYS[position]));
        }
    }

}
