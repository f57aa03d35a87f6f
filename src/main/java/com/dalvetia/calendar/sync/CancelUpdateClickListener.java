/*
 * When the update dialog's later button is pressed, records the current time under
 * version_cancel_time, which NoticeCallback reads to hold back the automatic update prompt.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.DialogInterface;

import com.dalvetia.calendar.preference.SettingsStore;

final class CancelUpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;

    CancelUpdateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsStore.put(context, "version_cancel_time", System.currentTimeMillis());
    }
}
