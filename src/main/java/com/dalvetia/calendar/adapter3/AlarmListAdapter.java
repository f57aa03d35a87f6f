/*
 * Turns a caller-owned list of Alarm objects into rows that show an icon, the time, the label with
 * the repeat rule, and an on/off toggle. getView caches each row's child views in an
 * AlarmViewHolder stored as the view tag. Each time a row is filled, it gets a new
 * AlarmCheckedListener bound to that position's alarm. replaceAlarm and removeAlarm edit the same
 * list passed to the constructor, and getAlarms returns that list.
 */
package com.dalvetia.calendar.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Alarm;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class AlarmListAdapter extends ActivityContextAdapter {
    /**
     * Raw list whose elements are cast to Alarm in getView. The reference is kept as given, so
     * changes the caller makes show in the rows.
     */
    private List items;

    public AlarmListAdapter(Context context, List items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so a row can only be told apart by its position.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView timeView, optionView;
        ImageView iconView;
        ToggleButton toggle;

        // A new row inflates the layout once and looks up its four child views. A recycled row
        // takes the cached views from its tag instead.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_event_list_alarm, null);

            iconView = (ImageView) convertView.findViewById(R.id.item_event_list_alarm_icon);
            timeView = (TextView) convertView.findViewById(R.id.item_event_list_alarm_time);
            optionView = (TextView) convertView.findViewById(R.id.item_event_list_alarm_option);
            toggle = (ToggleButton) convertView.findViewById(R.id.item_event_list_alarm_toggle);

            convertView.setTag(new AlarmViewHolder(this,iconView, timeView, optionView, toggle));
        } else {
            AlarmViewHolder holder = (AlarmViewHolder) convertView.getTag();
            iconView = holder.iconView;
            timeView = holder.timeView;
            optionView = holder.optionView;
            toggle = holder.toggle;
        }

        Alarm alarm = (Alarm) items.get(position);

        if (alarm.isEnabled()) {
            iconView.setImageResource(R.mipmap.icon_item_alarm_normal);
        } else {
            iconView.setImageResource(R.mipmap.icon_item_alarm_complete);
        }

        timeView.setText(alarm.toString());

        String label = alarm.getLabel();
        // An empty label falls back to "闹钟", and the repeat text follows after one space. The
        // label must not be null, because length() is called on it.
        optionView.setText(((label.length() == 0) ? "闹钟" : label) + " "
                + alarm.getRepeat().toString());

        // 先移除监听, 避免复用视图时 setChecked 触发回调
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(alarm.isEnabled());
        // A fresh listener ties the toggle to this position's alarm and icon, not to the alarm the
        // recycled row showed before.
        toggle.setOnCheckedChangeListener(new AlarmCheckedListener(this, alarm, iconView));

        return convertView;
    }


    /**
     * Removing and then inserting at the same index keeps the alarm in place. For example,
     * replacing at 2 in a five-item list leaves five items, with the new alarm third.
     */
    public void replaceAlarm(Alarm alarm, int position) {
        items.remove(position);
        items.add(position, alarm);

        notifyDataSetChanged();
    }

    public void removeAlarm(int position) {
        // No notifyDataSetChanged is called here, so the rows are not redrawn by this call.
        items.remove(position);
    }

    public List getAlarms() {
        return items;
    }
}
