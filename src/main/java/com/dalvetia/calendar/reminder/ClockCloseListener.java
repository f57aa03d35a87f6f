/*
 * Cancel handler of the missed-alert warning that saves the dialog's checkbox state to
 * clock_close; setClockAlarm stops tracking alerts while it is true, and leaving the box unchecked
 * turns tracking back on.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.content.DialogInterface;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

final class ClockCloseListener implements DialogInterface.OnClickListener {
    final Context context;

    ClockCloseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckableAlertDialog alertDialog = (CheckableAlertDialog) dialog;
        boolean close = alertDialog.isChecked();

        SettingsStore.putBoolean(context, "clock_close", close);
    }
}
