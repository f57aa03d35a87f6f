/*
 * Same behaviour as ForgotPasswordCancelListener: cancelling the dialog it is attached to calls a
 * on the stored a_2 with the activity and true.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class ForgotPasswordDialogCancelListener implements DialogInterface.OnCancelListener {
    final ForgotPasswordActivity activity;
    final a_2 requestHandle;

    ForgotPasswordDialogCancelListener(ForgotPasswordActivity forgotPasswordActivity, a_2 client) {
        activity = forgotPasswordActivity;
        requestHandle = client;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        requestHandle.a(activity, true);
    }
}
