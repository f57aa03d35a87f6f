/*
 * Applies a repeat rule picked on a RepeatSheet to AddEventAlarmActivity by casting the sheet in
 * onSheetAction and passing it on, so the rule is stored in repeatRule and its text is shown in
 * repeatTitle.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.widget.sheet.BaseSheet;
import com.dalvetia.calendar.widget.sheet.RepeatSheet;
import com.dalvetia.calendar.widget.sheet.SheetListener;

class AddEventAlarmPickListener implements SheetListener {

    final AddEventAlarmActivity activity;

    AddEventAlarmPickListener(AddEventAlarmActivity addEventAlarmActivity) {
        this.activity = addEventAlarmActivity;
    }

    @Override
    public void onSheetAction(BaseSheet baseSheet, int actionId) {
        onAlarmPicked((RepeatSheet) baseSheet, actionId);
    }

    public void onAlarmPicked(RepeatSheet sheet, int actionId) {
        // Only action -1 applies the choice. Any other action keeps the earlier rule and label.
        if (actionId != -1) return;
        activity.repeatRule = sheet.getRepeat();
        activity.repeatTitle.setText(activity.repeatRule.toString());
    }
}
