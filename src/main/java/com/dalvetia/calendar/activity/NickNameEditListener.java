/*
 * Applies the nickname typed in the edit dialog. A blank entry removes the stored nick_name, and a
 * new non-blank one replaces it. Either change refreshes the list and calls updateProfile, while
 * an unchanged entry does nothing.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.EditTextDialog;

class NickNameEditListener implements DialogInterface.OnClickListener {
    final PersonalActivity activity;
    private final String originalNick;

    NickNameEditListener(PersonalActivity activity, String originalNick) {
        this.activity = activity;
        this.originalNick = originalNick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditTextDialog his = (EditTextDialog) dialog;
        String nickName = his.getInput().trim();
        // Checked before the comparison with originalNick, so the removal and profile update run
        // even when the original was already empty.
        if (nickName.length() == 0) {
            SettingsStore.remove(activity, "nick_name");
            activity.adapter.notifyDataSetChanged();
            PersonalActivity.updateProfile(activity, activity.adapter.getProfile());
        } else if (!nickName.equals(originalNick)) {
            SettingsStore.putString(activity, "nick_name", nickName);
            activity.adapter.notifyDataSetChanged();
            PersonalActivity.updateProfile(activity, activity.adapter.getProfile());
        }
    }
}
