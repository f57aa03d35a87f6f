/*
 * When the dialog it is attached to is cancelled, calls a on the held callback with the login
 * activity and true. The dialog argument itself is not used.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class LoginCancelListener2 implements DialogInterface.OnCancelListener {
    private final LoginActivity activity;
    private final a_2 callback;

    LoginCancelListener2(LoginActivity activity, a_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.a(activity, true);
    }
}
