/*
 * Carries a date picked on a DateTimeSheet into AddEventDiaryActivity. onSheetAction casts the
 * sheet and passes it on to onDateTimePicked.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.widget.sheet.BaseSheet;
import com.dalvetia.calendar.widget.sheet.DateTimeSheet;
import com.dalvetia.calendar.widget.sheet.SheetListener;

class DiaryDatePickListener implements SheetListener {

    final AddEventDiaryActivity activity;

    DiaryDatePickListener(AddEventDiaryActivity addEventDiaryActivity) {
        this.activity = addEventDiaryActivity;
    }

    @Override
    public void onSheetAction(BaseSheet baseSheet, int actionId) {
        onDateTimePicked((DateTimeSheet) baseSheet, actionId);
    }

    public void onDateTimePicked(DateTimeSheet dateTimeSheet, int actionId) {
        // Only action -1 applies the choice. date and calendarType are both stored before
        // updateDateText redraws from them, and any other action keeps the earlier date.
        if (actionId == -1) {
            activity.date = dateTimeSheet.getSelectedDate();
            activity.calendarType = dateTimeSheet.getMode();
            activity.updateDateText(activity.date, activity.calendarType);
        }
    }
}
