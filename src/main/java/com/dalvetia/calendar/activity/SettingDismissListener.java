/*
 * On a click of the button it is attached to, starts the skin download through the settings
 * activity's downloadSkin method.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadSkin();
    }
}
