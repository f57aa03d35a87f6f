/*
 * On confirm, deletes the diary shown in ShowEventDiaryActivity. It flags the diary as deleted,
 * passes it to ReminderUpdater.updateDiary, and returns it to the caller under "diary" with result
 * code 13 before going back.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetia.calendar.reminder.ReminderUpdater;

class DiaryExitConfirmListener implements DialogInterface.OnClickListener {

    final ShowEventDiaryActivity activity;

    DiaryExitConfirmListener(ShowEventDiaryActivity showEventDiaryActivity) {
        this.activity = showEventDiaryActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.diary.setDeleted(true);
        ReminderUpdater.updateDiary(activity, activity.diary);
        Intent data = new Intent();
        data.putExtra("diary", activity.diary);
        activity.setResult(13, data);
        activity.onBackPressed();
    }

}
