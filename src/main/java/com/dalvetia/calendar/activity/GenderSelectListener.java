/*
 * Handles a pick in the gender list dialog. The option at the clicked index is stored under
 * "gender", the list is refreshed and the profile is passed to updateProfile, but only when it
 * differs from the value that was selected when the dialog opened.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.BaseDialog;
import com.dalvetia.calendar.widget.dialog.DialogItemListener;

class GenderSelectListener implements DialogItemListener {
    final PersonalActivity activity;
    private final String[] options;
    private final String selected;

    GenderSelectListener(PersonalActivity activity, String[] options, String selected) {
        this.activity = activity;
        this.options = options;
        this.selected = selected;
    }

    @Override
    public void onItemClick(BaseDialog dialog, int which) {
        // which indexes options directly, so it must fall within the array the dialog was built
        // from.
        String choice = options[which];
        if (!choice.equals(selected)) {
            SettingsStore.putString(activity, "gender", choice);
            activity.adapter.notifyDataSetChanged();
            PersonalActivity.updateProfile(activity, activity.adapter.getProfile());
        }
    }
}
