/*
 * Carries a date picked on a DateTimeSheet into AddEventSpecialDayActivity. onSheetAction casts
 * the sheet and passes it on to onDateTimePicked.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.widget.sheet.BaseSheet;
import com.dalvetia.calendar.widget.sheet.DateTimeSheet;
import com.dalvetia.calendar.widget.sheet.SheetListener;

class SpecialDayDatePickListener implements SheetListener {

    final AddEventSpecialDayActivity activity;

    SpecialDayDatePickListener(AddEventSpecialDayActivity addEventSpecialDayActivity) {
        this.activity = addEventSpecialDayActivity;
    }

    @Override
    public void onSheetAction(BaseSheet baseSheet, int actionId) {
        onDateTimePicked((DateTimeSheet) baseSheet, actionId);
    }

    public void onDateTimePicked(DateTimeSheet dateTimeSheet, int actionId) {
        // Only action -1 applies. calendarDate and calendarType are both stored before bindTime
        // redraws from them, so both are current when it runs, and any other action leaves the
        // earlier date in place.
        if (actionId == -1) {
            activity.calendarDate = dateTimeSheet.getSelectedDate();
            activity.calendarType = dateTimeSheet.getMode();
            activity.bindTime(activity.calendarDate, activity.calendarType);
        }
    }
}
