/*
 * Does the same as the other login cancel listener, but its fields are package-visible. On cancel
 * it calls a on the callback with the activity and true.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class LoginDialogCancelListener2 implements DialogInterface.OnCancelListener {
    final LoginActivity activity;
    final a_2 callback;

    LoginDialogCancelListener2(LoginActivity activity, a_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.a(activity, true);
    }
}
