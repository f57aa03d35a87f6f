/*
 * Cancel listener identical in behaviour to LoginCancelListener, calling a on the held a_2 with
 * the activity and true on cancel.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class LoginRequestCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;
    final a_2 requestHandle;

    LoginRequestCancelListener(LoginActivity loginActivity, a_2 client) {
        activity = loginActivity;
        requestHandle = client;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        requestHandle.a(activity, true);
    }
}
