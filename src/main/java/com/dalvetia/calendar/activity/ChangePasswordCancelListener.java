package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

/**
 * Cancel hook for the waiting dialog of ChangePasswordActivity. On cancel, it passes the owning activity
 * and true to the stored a_2 object.
 */
class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {
    final ChangePasswordActivity activity;
    final a_2 requestHandle;

    ChangePasswordCancelListener(ChangePasswordActivity activity, a_2 client) {
        this.activity = activity;
        requestHandle = client;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        requestHandle.a(activity, true);
    }
}
