/*
 * Applies a pick in the week-start dialog. If the chosen label differs from the current one, it
 * stores whether the week starts on Sunday, refreshes the calendar settings list and passes the
 * flag to the application.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.BaseDialog;
import com.dalvetia.calendar.widget.dialog.DialogItemListener;

class WeekStartSelectListener implements DialogItemListener {
    private final SettingCalendarActivity activity;
    private final String[] options;
    private final String selected;

    WeekStartSelectListener(SettingCalendarActivity activity, String[] options, String selected) {
        this.activity = activity;
        this.options = options;
        this.selected = selected;
    }

    @Override
    public void onItemClick(BaseDialog dialog, int which) {
        String choice = options[which];
        if (!choice.equals(selected)) {
            // Sunday-first means the first option, so options must have the Sunday label at index
            // 0; any other pick stores false.
            boolean sundayFirst = choice.equals(options[0]);
            SettingsStore.putBoolean(activity, "sunday_first", sundayFirst);
            activity.adapter.notifyDataSetChanged();
            MyApplication.getInstance().setSundayFirst(sundayFirst);
        }
    }
}
