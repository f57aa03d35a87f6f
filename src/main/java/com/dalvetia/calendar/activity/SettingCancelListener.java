/*
 * When its dialog is cancelled, calls a on the held callback with the settings activity and true,
 * in the same way as the login cancel listeners.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class SettingCancelListener implements DialogInterface.OnCancelListener {
    private final SettingActivity activity;
    private final a_2 callback;

    SettingCancelListener(SettingActivity activity, a_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.a(activity, true);
    }
}
