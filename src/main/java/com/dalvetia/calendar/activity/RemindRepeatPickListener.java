/*
 * Copies the reminder chosen on a ReminderSheet into AddEventRemindActivity's aheadTime and shows
 * its text in aheadTimeTitle.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.widget.sheet.BaseSheet;
import com.dalvetia.calendar.widget.sheet.ReminderSheet;
import com.dalvetia.calendar.widget.sheet.SheetListener;

class RemindRepeatPickListener implements SheetListener {

    final AddEventRemindActivity activity;

    RemindRepeatPickListener(AddEventRemindActivity addEventRemindActivity) {
        this.activity = addEventRemindActivity;
    }

    @Override
    public void onSheetAction(BaseSheet baseSheet, int actionId) {
        onRepeatPicked((ReminderSheet) baseSheet, actionId);
    }

    public void onRepeatPicked(ReminderSheet sheet, int actionId) {
        // Unlike the repeat listener, actions -2 and -1 both apply the sheet's reminder. Any other
        // action id falls through the switch and changes nothing.
        switch (actionId) {
            case -2:
            case -1:
                activity.aheadTime = sheet.getReminder();
                activity.aheadTimeTitle.setText(activity.aheadTime.toString());
                break;
        }
    }
}
