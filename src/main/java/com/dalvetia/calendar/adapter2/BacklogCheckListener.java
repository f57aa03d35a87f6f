/*
 * Checkbox handler for a checklist row. It stores the checked state on the item, greys out and
 * strikes through the label when checked, and then redraws the list.
 */
package com.dalvetia.calendar.adapter2;

import android.graphics.Paint;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvetia.calendar.model2.ChecklistItem;

/**
 * 待办项选中框的状态改变时的响应事件
 */
class BacklogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BacklogAdapter owner;
    final ChecklistItem item;
    final TextView label;   // 选中框对应的显示文本
    
    BacklogCheckListener(BacklogAdapter owner, ChecklistItem item, TextView label) {
        this.owner = owner;
        this.item = item;
        this.label = label;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        // 更新数据
        item.setComplete(checked);
        // 更新界面
        label.setEnabled(!checked);
        // setFlags replaces every paint flag rather than adding one. Both the strike-through and
        // the later reset to 0 therefore also clear any other flags the label's paint had.
        if (checked) {
            // 设置为中划线
            label.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // 清除效果
            label.getPaint().setFlags(0);
        }
        owner.notifyDataSetChanged();
    }
}
