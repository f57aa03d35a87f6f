/*
 * Styles kankan WheelView pickers and their text adapters, and builds the label and value arrays
 * for date and time pickers. Every create method returns a new array of LabeledValue entries, each
 * pairing a display string with the integer it stands for. Gregorian number labels end in a unit
 * character, and months, days, hours and minutes are zero-padded to two digits.
 */
package com.dalvetia.calendar.reminder;

import com.dalvetia.core.Lunar;
import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.constant.LunarNames;
import com.dalvetia.calendar.model.LabeledValue;
import com.srewrl.cdfgdr.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

public class WheelItems {
    public static void setupWheel(WheelView wheelView,
                                  OnWheelScrollListener adapter,
                                  boolean cyclic) {
        wheelView.addScrollingListener(adapter);
        wheelView.setVisibleItems(3);
        wheelView.setCyclic(cyclic);
        wheelView.setDrawShadows(false);
        wheelView.setWheelBackground(R.drawable.wheel_time_bg);
        wheelView.setWheelForeground(R.drawable.wheel_time_fg);
    }
    /**
     * The first color and size style the unselected rows, and the activity pair styles the
     * selected row.
     */
    public static void setDateTime(WheelTextAdapter wheelTextAdapter,
                                   int textColor, int activityTextColor,
                                   int textSize, int activityTextSize) {
        wheelTextAdapter.setTextColor(textColor);
        wheelTextAdapter.setTextSize(textSize);
        wheelTextAdapter.setSelectedTextColor(activityTextColor);
        wheelTextAdapter.setSelectedTextSize(activityTextSize);
    }

    /**
     * 200 entries, index i holding year 1901 + i, so the range is 1901 to 2100 and a year's index
     * is year − 1901.
     */
    public static LabeledValue[] createYearItems() {
        LabeledValue[] yearItems = new LabeledValue[200];
        for (int i = 0; i < 200; i++) {
            int year = 1901 + i;
            yearItems[i] = new LabeledValue(year + "年", year);
        }
        return yearItems;
    }

    public static LabeledValue[] createMonthItems() {
        LabeledValue[] monthItems = new LabeledValue[12];
        for (int i = 0; i < 12; i++) {
            int month = 1 + i;
            // Pads 1 to 9 with a zero, so month 3 is labeled 03 followed by the unit character.
            String str = month < 10 ? "0" + month : month + "";
            monthItems[i] = new LabeledValue(str + "月", month);
        }
        return monthItems;
    }

    public static LabeledValue[] createDayItems(int maxDays) {
        // maxDays sets the length; 0 gives an empty array and a negative value throws
        // NegativeArraySizeException.
        LabeledValue[] dayItems = new LabeledValue[maxDays];
        for (int i = 0; i < maxDays; i++) {
            int day = 1 + i;
            String str = day < 10 ? "0" + day : day + "";
            dayItems[i] = new LabeledValue(str + "日", day);
        }
        return dayItems;
    }

    /**
     * Builds the same 1901 to 2100 entries as createYearItems in a new array.
     */
    public static LabeledValue[] createYearItemsList() {
        LabeledValue[] items = new LabeledValue[200];
        for (int i = 0; i < 200; i++) {
            int year = 1901 + i;
            items[i] = new LabeledValue(year + "年", year);
        }
        return items;
    }


    /**
     * Labels come from LunarNames.monthNames, with values 1 to 12.
     */
    public static LabeledValue[] createZodiacItems() {
        LabeledValue[] items = new LabeledValue[12];
        for (int  i = 0; i < 12; i++) {
            int key = 1 + i;
            // Keys are 1-based while monthNames is read 0-based, so it needs at least 12 entries.
            items[i] = new LabeledValue(LunarNames.monthNames[key - 1], key);
        }
        return items;
    }

    public static LabeledValue[] createLunarDayItems(int maxDays) {
        LabeledValue[] dayItems = new LabeledValue[maxDays];
        for (int i = 0; i < maxDays; i++) {
            int day = 1 + i;
            // Lunar.getChinaLDate gives the label for each day number from 1 to maxDays.
            dayItems[i] = new LabeledValue(Lunar.getChinaLDate(day), day);
        }
        return dayItems;
    }

    public static LabeledValue[] createHourItems() {
        LabeledValue[] hourItems = new LabeledValue[24];
        for (int i = 0; i < 24; i++) {
            // Hours run 0 to 23, so index equals value, unlike the 1-based month and day arrays.
            int hour = 0 + i;
            String str = hour < 10 ? "0" + hour : hour + "";
            hourItems[i] = new LabeledValue(str + "时", hour);
        }
        return hourItems;
    }

    public static LabeledValue[] createMinuteItems() {
        LabeledValue[] minuteItems = new LabeledValue[60];
        for (int i = 0; i < 60; i++) {
            // Minutes run 0 to 59, with index equal to value.
            int minute = 0 + i;
            String str = minute < 10 ? "0" + minute : minute + "";
            minuteItems[i] = new LabeledValue(str + "分", minute);
        }
        return minuteItems;
    }
}
