/*
 * On a click of the dialog button it is attached to, logs the user out through the activity's
 * logout method.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

class PersonalCancelListener implements DialogInterface.OnClickListener {
    final PersonalActivity activity;

    PersonalCancelListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}
