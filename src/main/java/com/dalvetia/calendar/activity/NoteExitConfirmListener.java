/*
 * On confirm, deletes the note shown in ShowEventNoteActivity. It flags the note as deleted, saves
 * that through ReminderUpdater.updateNote, and returns the note under "note" with result code 1
 * before going back.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetia.calendar.reminder.ReminderUpdater;

class NoteExitConfirmListener implements DialogInterface.OnClickListener {

    final ShowEventNoteActivity activity;

    NoteExitConfirmListener(ShowEventNoteActivity showEventNoteActivity) {
        this.activity = showEventNoteActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.note.setDeleted(true);
        ReminderUpdater.updateNote(activity, activity.note);
        Intent data = new Intent();
        data.putExtra("note", activity.note);
        activity.setResult(1, data);
        activity.onBackPressed();
    }

}
