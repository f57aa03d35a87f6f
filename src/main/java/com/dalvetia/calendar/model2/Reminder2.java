/*
 * Models a reminder with text, a first trigger time, an ahead-of-time offset and a RepeatRule, and
 * computes when it next fires. nextRemindTime picks the next occurrence according to the rule's
 * repeat type and never goes earlier than the stored remind time. It then shifts the result
 * earlier by the offset, and nextRemindDate and isRemindingBetween build on it. toMap flattens
 * everything to strings for storage, and the parcel methods write Item's fields and then the own
 * fields in a fixed order that the Parcel constructor mirrors.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetia.calendar.model.CalendarDay;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Reminder2 extends Item {

    private String content;

    private CalendarDay remindTime;

    private int remindTimeStatus;

    private Reminder aheadTime;

    private RepeatRule repeatRule;

    public Reminder2(String id, boolean isActive, boolean isDelete, String content,
                     CalendarDay remindTime, int remindTimeStatus,
                     Reminder aheadTime, RepeatRule repeatRule) {
        super(id, isActive, isDelete);
        this.content = content;
        this.remindTime = remindTime;
        this.remindTimeStatus = remindTimeStatus;
        this.aheadTime = aheadTime;
        this.repeatRule = repeatRule;
    }

    public Reminder2(String content, CalendarDay remindTime, int remindTimeStatus,
                     Reminder aheadTime, RepeatRule repeatRule) {
        this(UUID.randomUUID().toString(), false, false, content, remindTime, remindTimeStatus, aheadTime, repeatRule);
    }

    /**
     * Uses two Calendars: one starts at the first remind time and is moved forward, and the other
     * sits at the given instant and supplies only its year, month and date. Each branch leaves the
     * next occurrence in originRemindTime. A repeat type that matches no case keeps the first
     * remind time.
     */
    public long nextRemindTime(long currentTimeInMillis) {
        Calendar originRemindCalendar = Calendar.getInstance();
        long originRemindTime = remindTime.getTimeInMillis();
        originRemindCalendar.setTimeInMillis(originRemindTime);
        Calendar remindCalendar = Calendar.getInstance();
        remindCalendar.setTimeInMillis(currentTimeInMillis);

        int year = remindCalendar.get(Calendar.YEAR);
        int month = remindCalendar.get(Calendar.MONTH);
        int day = remindCalendar.get(Calendar.DATE);

        String repeatType = repeatRule.getRepeatType();
        int interval = repeatRule.getInterval();

        // A custom rule with no weekdays has nothing to schedule, so it is treated as not
        // repeating.
        if (repeatType.equals("自定义") && repeatRule.getCustomIntervals().size() == 0) {
            repeatType = "不重复";
        }

        switch (repeatType) {
            case "不重复":
                break;
            case "按天重复":
                // 如果当前时间大于初始时间，使之同步，并获得下一个间隔后的时间
                if (currentTimeInMillis >= originRemindTime) {
                    // Adds whole intervals until the time is strictly past now. With a start of
                    // day 0 09:00, an interval of 2 and now at day 5 10:00, (5 days 1 h / 2 days)
                    // = 2, plus 1 gives 3 steps, so the result is day 6 09:00. An instant exactly
                    // on an occurrence moves to the following one.
                    final long oneDayInMillis = 1000L * 60 * 60 * 24 * interval;
                    originRemindTime += oneDayInMillis
                            * ((int) ((currentTimeInMillis - originRemindTime) / oneDayInMillis + 1));
                }
                break;
            case "按周重复":
                // 将初始时间设定为当前时间的同一天
                if (originRemindTime < currentTimeInMillis) {
                    originRemindCalendar.set(Calendar.YEAR, year);
                    originRemindCalendar.set(Calendar.MONTH, month);
                    originRemindCalendar.set(Calendar.DATE, day);
                }
                int currentWeekday = originRemindCalendar.get(Calendar.DAY_OF_WEEK);
                // Here interval holds a Calendar weekday constant. Setting DAY_OF_WEEK moves
                // within the same calendar week and keeps the time of day, and a result not after
                // now is pushed one week later.
                originRemindCalendar.set(Calendar.DAY_OF_WEEK, interval);
                if (currentTimeInMillis >= originRemindCalendar.getTimeInMillis()) {
                    originRemindTime = originRemindCalendar.getTimeInMillis() + 1000 * 60 * 60 * 24 * 7;
                } else {
                    originRemindTime = originRemindCalendar.getTimeInMillis();
                }
                break;
            case "按小时重复":
                if (currentTimeInMillis >= originRemindTime) {
                    // Same stepping as the daily case, in hours: with a start of 08:00, an
                    // interval of 3 and now at 14:30, 6.5 h / 3 h = 2, plus 1 gives 3 steps, so
                    // the result is 17:00.
                    final long oneHourInMillis = 1000L * 60 * 60 * interval;
                    originRemindTime += oneHourInMillis
                            * ((int) ((currentTimeInMillis - originRemindTime) / oneHourInMillis + 1));
                }
                break;
            case "每年重复":
                int originDay = originRemindCalendar.get(Calendar.DATE);
                // Day 1 is set before the year changes so that an original 29th cannot roll into
                // the next month. The day is then clamped to the month length, so Feb 29 in a
                // 28-day year becomes Feb 28.
                originRemindCalendar.set(Calendar.DATE, 1);
                if (originRemindTime < currentTimeInMillis) {
                    originRemindCalendar.set(Calendar.YEAR, year);
                }
                int nDays = originRemindCalendar.getActualMaximum(Calendar.DATE);
                originRemindCalendar.set(Calendar.DATE, nDays >= originDay ? originDay : nDays);

                if (currentTimeInMillis >= originRemindCalendar.getTimeInMillis()) {
                    // originDay is the first occurrence's day again, so Feb 29 clamped to 28
                    // comes back as 29 in a leap year.
                    originDay = remindTime.getCalendar().get(Calendar.DATE);
                    originRemindCalendar.set(Calendar.DATE, 1);
                    // When this year's date is not after now, the same month of the next year is
                    // used, again starting from day 1 before clamping.
                    originRemindCalendar.set(Calendar.YEAR, year + 1);
                    nDays = originRemindCalendar.getActualMaximum(Calendar.DATE);
                    originRemindCalendar.set(Calendar.DATE, nDays < originDay ? nDays : originDay);
                }
                originRemindTime = originRemindCalendar.getTimeInMillis();
                break;
            case "每月重复":
                // Same clamping as the yearly case, applied per month. For a first occurrence on
                // Jan 31 and now on Apr 15, the date moves to Apr 1 and is clamped to Apr 30,
                // which is after now and is kept.
                originDay = originRemindCalendar.get(Calendar.DATE);
                originRemindCalendar.set(Calendar.DATE, 1);
                if (originRemindTime < currentTimeInMillis) {
                    originRemindCalendar.set(Calendar.YEAR, year);
                    originRemindCalendar.set(Calendar.MONTH, month);
                }
                nDays = originRemindCalendar.getActualMaximum(Calendar.DATE);
                originRemindCalendar.set(Calendar.DATE, nDays >= originDay ? originDay : nDays);

                if (currentTimeInMillis >= originRemindCalendar.getTimeInMillis()) {
                    originDay = remindTime.getCalendar().get(Calendar.DATE);
                    originRemindCalendar.set(Calendar.DATE, 1);
                    // month + 1 past December relies on the lenient default Calendar carrying over
                    // into January of the next year. The day is re-read from the first occurrence,
                    // so a 31st clamped to the 30th returns to the 31st when the month has one.
                    originRemindCalendar.set(Calendar.MONTH, month + 1);
                    nDays = originRemindCalendar.getActualMaximum(Calendar.DATE);
                    originRemindCalendar.set(Calendar.DATE, nDays < originDay ? nDays : originDay);
                }
                originRemindTime = originRemindCalendar.getTimeInMillis();
                break;
            case "自定义":
                // Moves the date to today and keeps the time of day. Today counts only if that
                // time is still ahead and today's weekday is in the list.
                if (originRemindTime < currentTimeInMillis) {
                    originRemindCalendar.set(Calendar.YEAR, year);
                    originRemindCalendar.set(Calendar.MONTH, month);
                    originRemindCalendar.set(Calendar.DATE, day);
                }
                currentWeekday = originRemindCalendar.get(Calendar.DAY_OF_WEEK);

                if (currentTimeInMillis < originRemindCalendar.getTimeInMillis() &&
                        repeatRule.getCustomIntervals().contains(currentWeekday)) {
                    originRemindTime = originRemindCalendar.getTimeInMillis();
                    break;
                }
                // Scans the weekday list in its stored order for the first value above today's;
                // with [2, 4] on a weekday of 3, it picks 4.
                int nextWeekday = currentWeekday;
                for (int weekday : (List<Integer>) repeatRule.getCustomIntervals()) {
                    if (weekday > currentWeekday) {
                        nextWeekday = weekday;
                        break;
                    }
                }
                // When no later weekday was found, it wraps to the first listed weekday of the
                // same calendar week and adds seven days. For example, [2, 4] on a weekday of 5
                // gives the 2 of the next week.
                if (nextWeekday == originRemindCalendar.get(Calendar.DAY_OF_WEEK)) {
                    originRemindCalendar.set(Calendar.DAY_OF_WEEK, (Integer) repeatRule.getCustomIntervals().get(0));
                    originRemindTime = originRemindCalendar.getTimeInMillis() + 1000 * 60 * 60 * 24 * 7;
                } else {
                    originRemindCalendar.set(Calendar.DAY_OF_WEEK, nextWeekday);
                    originRemindTime = originRemindCalendar.getTimeInMillis();
                }
                break;
        }

        // An occurrence is never earlier than the first remind time, for example when a weekly
        // target inside the current week falls before the start date.
        if (originRemindTime < remindTime.getTimeInMillis()) {
            originRemindTime = remindTime.getTimeInMillis();
        }

        // Returns the alert time, which is the occurrence minus the ahead offset; nextRemindDate
        // adds the offset back to get the occurrence itself.
        return originRemindTime - aheadTime.getTime();
    }

    public Date nextRemindDate(long currentTimeInMillis) {
        return new Date(nextRemindTime(currentTimeInMillis) + aheadTime.getTime());
    }

    /**
     * True when the next alert computed from start falls in the half-open range [start, end).
     */
    public boolean isRemindingBetween(long start, long end) {
        long nextRemindingTime = nextRemindTime(start);
        return nextRemindingTime >= start && nextRemindingTime < end;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CalendarDay getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(CalendarDay remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindTimeStatus() {
        return remindTimeStatus;
    }

    public void setRemindTimeStatus(int remindTimeStatus) {
        this.remindTimeStatus = remindTimeStatus;
    }

    public Reminder getAheadTime() {
        return aheadTime;
    }

    public void setAheadTime(Reminder aheadTime) {
        this.aheadTime = aheadTime;
    }

    public RepeatRule getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(RepeatRule repeatRule) {
        this.repeatRule = repeatRule;
    }

    /**
     * All values become strings. The custom weekdays are comma-joined by getCustomIntervalsString,
     * which is the form RepeatRule's String constructor parses back.
     */
    public Map toMap() {
        Map reminderMap = new HashMap();
        reminderMap.put("id", getId());
        reminderMap.put("content", content);
        reminderMap.put("remind_time", remindTime.getTimeInMillis() + "");
        reminderMap.put("remind_time_status", remindTimeStatus + "");
        reminderMap.put("ahead_time", aheadTime.getTime() + "");
        reminderMap.put("ahead_time_type", aheadTime.getType() + "");
        reminderMap.put("repeat_type", repeatRule.getRepeatType() + "");
        reminderMap.put("repeat_interval", repeatRule.getInterval() + "");
        reminderMap.put("repeat_custom_intervals", repeatRule.getCustomIntervalsString());
        reminderMap.put("is_delete", isDeleted() ? "1" : "0");
        return reminderMap;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeParcelable(this.remindTime, flags);
        dest.writeInt(this.remindTimeStatus);
        dest.writeParcelable(this.aheadTime, flags);
        dest.writeParcelable(this.repeatRule, flags);
    }

    protected Reminder2(Parcel in) {
        super(in);
        this.content = in.readString();
        this.remindTime = in.readParcelable(CalendarDay.class.getClassLoader());
        this.remindTimeStatus = in.readInt();
        this.aheadTime = in.readParcelable(Reminder.class.getClassLoader());
        this.repeatRule = in.readParcelable(RepeatRule.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR = new Reminder2Creator();

}
