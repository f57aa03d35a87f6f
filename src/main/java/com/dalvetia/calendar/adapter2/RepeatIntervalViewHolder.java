/*
 * Caches the check button of one weekday cell so getView can rebind a recycled cell without
 * findViewById. It is stored as the cell view's tag.
 */
package com.dalvetia.calendar.adapter2;

import library.widget.ZPTextCheckButton;

/**
 * 重复提醒的列表视图对应的视图缓存
 */
class RepeatIntervalViewHolder {

    final RepeatIntervalAdapter adapter;
    public ZPTextCheckButton button;    // 按钮控件
    
    public RepeatIntervalViewHolder(RepeatIntervalAdapter adapter, 
            ZPTextCheckButton button) {
        this.adapter = adapter;
        this.button = button;
    }
    
}
