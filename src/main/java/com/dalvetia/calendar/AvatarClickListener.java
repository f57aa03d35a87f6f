/*
 * Handles avatar taps by choosing a screen from the login state: PersonalActivity when logged in,
 * LoginActivity otherwise, each started for a result under its own request code.
 */
package com.dalvetia.calendar;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.activity.LoginActivity;
import com.dalvetia.calendar.activity.PersonalActivity;
import com.dalvetia.calendar.application.MyApplication;

class AvatarClickListener implements View.OnClickListener {

    final MainCalendarActivity activity;

    AvatarClickListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, PersonalActivity.class);
            // Request code 9 marks a return from PersonalActivity; LoginActivity uses 4, the same
            // code DrawerItemClickListener uses for login.
            activity.startActivityForResult(intent, 9);
        } else {
            Intent intent1 = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent1, 4);
        }
    }
}
