/*
 * Describes how a reminder repeats: a type string, an int interval, and a list of Calendar weekday
 * numbers used by the "自定义" type. Reminder2 reads the interval as hours, days or a Calendar
 * weekday constant, depending on the type. The weekday list can be built from a List or from a
 * comma-separated string, and getCustomIntervalsString produces that string form, so the two
 * round-trip. toString builds a display label, and the parcel methods write and read type,
 * interval and list in the same order.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetia.calendar.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RepeatRule implements Parcelable {

    /**
     * Weekdays in Monday-first order; WEEK_NAMES mirrors this array index by index.
     */
    public final static int[] WEEK_DAYS =
            new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                    Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    /**
     * Static and shared by all instances. Only the no-argument constructor fills it, so it holds
     * nulls until a constructor chaining to this() has run once.
     */
    public final static String[] WEEK_NAMES = new String[WEEK_DAYS.length];

    private String repeatType = "不重复";
    private int interval = 0;
    private List customIntervals = new ArrayList();

    /**
     * Keeps the given list as the same reference rather than a copy; null leaves the default empty
     * list in place.
     */
    public RepeatRule(String repeatType, int interval, List customIntervals) {
        this();
        this.repeatType = repeatType;
        this.interval = interval;
        if (customIntervals != null) {
            this.customIntervals = customIntervals;
        }
    }

    public RepeatRule() {
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            WEEK_NAMES[i] = "周" +  DateFormatter.weekdayToChinese(WEEK_DAYS[i]) ;
        }
    }

    /**
     * Parses a comma list such as "2,4" into [2, 4]. A null or empty string gives an empty list,
     * and a non-numeric part throws NumberFormatException. The fresh ArrayList guarantees a list
     * that accepts add.
     */
    public RepeatRule(String repeatType, int interval, String customIntervals) {
        this(repeatType, interval, new ArrayList());

        if (customIntervals != null && !customIntervals.equals("")) {
            for (String i : customIntervals.split(",")) {
                this.customIntervals.add(Integer.valueOf(i));
            }
        }
    }

    public String getRepeatType() {
        return repeatType;
    }

    public int getInterval() {
        return interval;
    }

    public List getCustomIntervals() {
        return customIntervals;
    }

    /**
     * [2, 4] builds "2,4," and the trailing comma is cut to give "2,4"; an empty list gives "".
     */
    public String getCustomIntervalsString() {
        String customIntervalsString = "";
        for (int i : (List<Integer>) customIntervals) {
            customIntervalsString += i + ",";
        }
        if (customIntervalsString.length() > 0) {
            customIntervalsString = customIntervalsString.substring(0, customIntervalsString.length() - 1);
        }
        return customIntervalsString;
    }

    @Override
    public String toString() {
        String repeatDescription = null;
        // A repeat type not matched below leaves the description null.
        switch (repeatType) {
            case "不重复":
            case "每年重复":
            case "每月重复":
            case "每天重复":
                repeatDescription = repeatType;
                break;
            case "按小时重复":
                repeatDescription = "每" + interval + "小时";
                break;
            case "按天重复":
                repeatDescription = "每" + interval + "天";
                break;
            case "按周重复":
                repeatDescription = "每周" + DateFormatter.weekdayToChinese(interval);
                break;
            case "自定义":
                if (customIntervals.size() > 0) {
                    // Sorts the stored list in place, which also changes the order in which
                    // Reminder2.nextRemindTime scans it.
                    Collections.sort(customIntervals);
                    String customIntervalsString = "每周";
                    for (Integer customInterval : (List<Integer>) customIntervals) {
                        customIntervalsString += DateFormatter.weekdayToChinese(customInterval) + " ";
                    }
                    repeatDescription = customIntervalsString;
                } else {
                    repeatDescription = "不重复";
                }
                break;
        }
        return repeatDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.repeatType);
        dest.writeInt(this.interval);
        dest.writeList(this.customIntervals);
    }

    protected RepeatRule(Parcel in) {
        this.repeatType = in.readString();
        this.interval = in.readInt();
        this.customIntervals = new ArrayList();
        // readList fills a fresh list, so the restored rule never shares its list with another
        // object.
        in.readList(this.customIntervals, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR = new RepeatRuleCreator();
}
