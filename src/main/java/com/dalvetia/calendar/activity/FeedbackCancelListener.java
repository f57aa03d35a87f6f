/*
 * On dialog cancel, calls a on the stored a_2 instance, passing the activity and true.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {

    final FeedbackActivity activity;
    final a_2 feedbackSender;

    FeedbackCancelListener(FeedbackActivity anActivity, a_2 sender) {
        activity = anActivity;
        feedbackSender = sender;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        feedbackSender.a(activity, true);
    }

}
