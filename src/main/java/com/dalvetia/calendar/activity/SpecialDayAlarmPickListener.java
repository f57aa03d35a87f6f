/*
 * Applies a repeat choice from a RepeatSheet to AddEventSpecialDayActivity. onSheetAction casts
 * the sheet and passes it on, and only action -1 stores the result in repeat and shows its text in
 * repeatTitle.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.widget.sheet.BaseSheet;
import com.dalvetia.calendar.widget.sheet.RepeatSheet;
import com.dalvetia.calendar.widget.sheet.SheetListener;

class SpecialDayAlarmPickListener implements SheetListener {

    final AddEventSpecialDayActivity activity;

    SpecialDayAlarmPickListener(AddEventSpecialDayActivity addEventSpecialDayActivity) {
        this.activity = addEventSpecialDayActivity;
    }

    @Override
    public void onSheetAction(BaseSheet baseSheet, int actionId) {
        onAlarmPicked((RepeatSheet) baseSheet, actionId);
    }

    public void onAlarmPicked(RepeatSheet sheet, int actionId) {
        // Other actions keep the earlier choice and label.
        if (actionId != -1) return;
        activity.repeat = sheet.getRepeat();
        activity.repeatTitle.setText(activity.repeat.toString());
    }
}
