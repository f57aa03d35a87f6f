/*
 * Click listener that does nothing, so the button has no effect beyond what the dialog does on its
 * own.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

class SettingNoOpListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    SettingNoOpListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
