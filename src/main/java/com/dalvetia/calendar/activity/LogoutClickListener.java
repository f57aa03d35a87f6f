/*
 * On confirm, starts logout by showing a progress HUD kept in the activity's progressView, setting
 * waitingForUpdate and starting a full cloud sync with CloudSync.syncAll.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.sync.CloudSync;
import com.srewrl.cdfgdr.R;
import library.widget.ProgressHUD;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final PersonalActivity activity;

    LogoutClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressView = ProgressHUD.show(activity, R.string.logout_updateing, null);
        // Both fields are set before syncAll is called, so they are already in place however the
        // sync later reports back.
        activity.waitingForUpdate = true;
        CloudSync.syncAll(activity);
    }
}
