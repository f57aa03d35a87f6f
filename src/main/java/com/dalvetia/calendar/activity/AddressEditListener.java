/*
 * Handles the confirm click of the address edit dialog by reading the trimmed input. Only when
 * that input differs from the address the dialog opened with does it store it under "address",
 * refresh the personal list and pass the adapter's current profile to updateProfile.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.EditTextDialog;

class AddressEditListener implements DialogInterface.OnClickListener {
    final PersonalActivity activity;
    private final String originalAddress;

    AddressEditListener(PersonalActivity activity, String originalAddress) {
        this.activity = activity;
        this.originalAddress = originalAddress;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditTextDialog his = (EditTextDialog) dialog;
        String address = his.getInput().trim();
        // An unchanged value, including one that differs only by surrounding spaces, skips the
        // store, the refresh and the profile update.
        if (!address.equals(originalAddress)) {
            SettingsStore.putString(activity, "address", address);
            activity.adapter.notifyDataSetChanged();
            PersonalActivity.updateProfile(activity, activity.adapter.getProfile());
        }
    }
}
