/*
 * Closes AddEventActivity when an animation ends, reporting result code 7 with the constructor's
 * int under the extra "key".
 */
package com.dalvetia.calendar.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

class AddEventAnimEndListener extends AnimatorListenerAdapter {

    final AddEventActivity activity;
    final int value;

    AddEventAnimEndListener(AddEventActivity becomeRepeatActivity, int i) {
        this.activity = becomeRepeatActivity;
        this.value = i;
    }

    public void onAnimationEnd(Animator animation) {
        Intent intent = new Intent();
        intent.putExtra("key", value);
        // setResult has to come before onBackPressed, which finishes the activity by default; set
        // later, the caller would not get this result.
        activity.setResult(7, intent);
        try {
            activity.onBackPressed();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
