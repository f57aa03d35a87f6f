/*
 * Caches the title text and checkbox of one ringtone row so getView can rebind a recycled row
 * without findViewById. It is stored as the row view's tag.
 */
package com.dalvetia.calendar.adapter2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 铃声选择界面列表对应的视图缓存
 */
class RingtoneViewHolder {

    final RingtoneAdapter adapter;
    public TextView titleView;
    public CheckBox checkBox;
    
    public RingtoneViewHolder(RingtoneAdapter adapter, TextView titleView, CheckBox checkBox) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.checkBox = checkBox;
    }

}
