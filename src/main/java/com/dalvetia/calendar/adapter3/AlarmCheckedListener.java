/*
 * Reacts to the on/off switch of one alarm row. It writes the new state into the Alarm, swaps the
 * row icon between the normal and complete image, and passes the changed alarm to
 * ReminderUpdater.updateAlarm with the adapter's context.
 */
package com.dalvetia.calendar.adapter3;

import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.srewrl.cdfgdr.R;

class AlarmCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmListAdapter owner;
    final Alarm alarm;
    final ImageView iconView;


    AlarmCheckedListener(AlarmListAdapter owner, Alarm alarm, ImageView iconView) {
        this.owner = owner;
        this.alarm = alarm;
        this.iconView = iconView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the same Alarm object held in the adapter's list, so the next getView for this
        // row reads the new state.
        alarm.setEnabled(isChecked);

        if (isChecked) {
            iconView.setImageResource(R.mipmap.icon_item_alarm_normal);
        } else {
            iconView.setImageResource(R.mipmap.icon_item_alarm_complete);
        }

        ReminderUpdater.updateAlarm(owner.getContext(), alarm);
    }
}
