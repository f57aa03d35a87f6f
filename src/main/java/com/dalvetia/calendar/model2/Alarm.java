/*
 * Holds an alarm as an Item: a clock time, a RepeatRule, a RingtoneConfig, and enabled and
 * ignore-holiday flags. getNextTriggerTime finds the next firing from the repeat type.
 * getNextFixedDate can then move that firing earlier, to an upcoming entry from MyApplication's
 * getMakeUpWorkdays. getCountdownText turns the result into a countdown phrase. toMap flattens the
 * fields to strings, and the Parcel constructor reads the fields in the same order that
 * writeToParcel writes them after the Item fields.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.text.format.DateUtils;

import com.dalvetia.calendar.application.MyApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Alarm extends Item {
    public static final Creator CREATOR = new AlarmCreator();

    private String label;
    /**
     * Read as Calendar.HOUR_OF_DAY together with minute; neither value is range-checked, so
     * lenient Calendar rolls out-of-range values over.
     */
    private int hour;
    private int minute;
    private RepeatRule repeat;
    private RingtoneConfig ringtone;
    private boolean enabled;
    private boolean ignoreHoliday;

    /**
     * Builds a new alarm with a random UUID, not active, not deleted and enabled.
     */
    public Alarm(String label, int hour, int minute, RepeatRule repeat, RingtoneConfig ringtone, boolean ignoreHoliday) {
        this(UUID.randomUUID().toString(), false, false, label, hour, minute, repeat, ringtone, true, ignoreHoliday);
    }

    public Alarm(String id, boolean active, boolean deleted, String label, int hour, int minute, RepeatRule repeat, RingtoneConfig ringtone, boolean enabled, boolean ignoreHoliday) {
        super(id, active, deleted);
        this.label = label;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.ringtone = ringtone;
        this.enabled = enabled;
        this.ignoreHoliday = ignoreHoliday;
    }

    public long getNextTriggerTime() {
        return getNextTriggerTime(System.currentTimeMillis());
    }

    /** The first firing after the wall-clock time currentTimeInMillis. */
    public long getNextTriggerTime(long currentTimeInMillis) {
        // Starts from today at hour:minute with seconds and milliseconds cleared, and keeps
        // today's day of month for the roll to tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeInMillis);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.HOUR_OF_DAY, this.hour);
        calendar.set(Calendar.MINUTE, this.minute);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        long timeInMillis = calendar.getTimeInMillis();

        String repeatType = this.repeat.getRepeatType();
        int interval = this.repeat.getInterval();

        // A '自定义' rule with no selected days is handled like '不重复'. The custom branch below
        // therefore never calls get(0) on an empty list.
        if (repeatType.equals("自定义") && this.repeat.getCustomIntervals().size() == 0) {
            repeatType = "不重复";
        }

        switch (repeatType) {
            case "不重复":
            case "每天重复":
                // A time at or before now moves to tomorrow, and day + 1 rolls into the next month
                // through lenient Calendar. Example: at 08:30 an alarm for 07:00 gives tomorrow
                // 07:00, while an alarm for 09:00 keeps today.
                if (currentTimeInMillis >= timeInMillis) {
                    calendar.set(Calendar.DAY_OF_MONTH, day + 1);
                    timeInMillis = calendar.getTimeInMillis();
                }
                break;
            case "按周重复":
                // interval is compared with a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday).
                // That weekday is set within the current calendar week, and a week is added if the
                // result is not after now. Example: on Wednesday (4) at 10:00 with alarm 09:00,
                // interval 2 gives next Monday and interval 6 gives this Friday.
                if (currentTimeInMillis >= timeInMillis || calendar.get(Calendar.DAY_OF_WEEK) != interval) {
                    calendar.set(Calendar.DAY_OF_WEEK, interval);
                    if (currentTimeInMillis >= calendar.getTimeInMillis()) {
                        calendar.set(Calendar.DAY_OF_WEEK, interval);
                        timeInMillis = calendar.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS;
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, interval);
                        timeInMillis = calendar.getTimeInMillis();
                    }
                }
                break;
            case "自定义":
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Recomputes only if today's time has passed or today is not selected; otherwise
                // today at hour:minute stands.
                if (currentTimeInMillis >= timeInMillis || !this.repeat.getCustomIntervals().contains(dayOfWeek)) {
                    // first selected weekday after today, otherwise wrap to next week
                    int nextDay = dayOfWeek;
                    // Takes the first entry in list order that is greater than today's value, so
                    // an ascending list yields the nearest later weekday.
                    Iterator it = this.repeat.getCustomIntervals().iterator();
                    while (it.hasNext()) {
                        int d = (int) it.next();
                        if (d > dayOfWeek) {
                            nextDay = d;
                            break;
                        }
                    }

                    // If no later entry was found, nextDay still equals today, so the first entry
                    // is set in this week and one week is added. Example: Saturday (7) with [2, 4]
                    // gives next Monday; Thursday (5) with [2, 4, 6] gives Friday.
                    if (nextDay == calendar.get(Calendar.DAY_OF_WEEK)) {
                        calendar.set(Calendar.DAY_OF_WEEK, (int) this.repeat.getCustomIntervals().get(0));
                        timeInMillis = calendar.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS;
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, nextDay);
                        timeInMillis = calendar.getTimeInMillis();
                    }
                }
                break;
        }

        // For every repeat type, an upcoming fixed date that is no later than the computed time
        // replaces it; 0 means no fixed date was found.
        long nextFixedDate = getNextFixedDate(currentTimeInMillis);
        return nextFixedDate > 0 && timeInMillis >= nextFixedDate ? nextFixedDate : timeInMillis;
    }

    /**
     * Returns, as epoch milliseconds, the first list entry at hour:minute that lies strictly after
     * currentTimeInMillis, or 0 when no entry does.
     */
    public long getNextFixedDate(long currentTimeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeInMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added here and subtracted again when an entry's
        // month is set.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.HOUR_OF_DAY, this.hour);
        calendar.set(Calendar.MINUTE, this.minute);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        // entries are "year-month-day"
        for (String fixedDate : (List<String>) MyApplication.getInstance().getMakeUpWorkdays()) {
            // An entry with fewer than three parts throws ArrayIndexOutOfBoundsException, and one
            // with non-digit parts throws NumberFormatException.
            String[] split = fixedDate.split("-");
            int fixedYear = Integer.valueOf(split[0]);
            int fixedMonth = Integer.valueOf(split[1]);
            int fixedDay = Integer.valueOf(split[2]);
            // Packs each date as year*10000 + month*100 + day so integer order matches date order;
            // month 3 day 9 adds 309. An entry for today passes this test, but is returned only if
            // the alarm time is still ahead.
            if (fixedYear * 10000 + fixedMonth * 100 + fixedDay >= year * 10000 + month * 100 + day) {
                calendar.set(Calendar.YEAR, fixedYear);
                calendar.set(Calendar.MONTH, fixedMonth - 1);
                calendar.set(Calendar.DAY_OF_MONTH, fixedDay);
                long timeInMillis = calendar.getTimeInMillis();
                if (timeInMillis > currentTimeInMillis) {
                    return timeInMillis;
                }
            }
        }
        return 0;
    }

    public String getCountdownText() {
        long timeDiff = this.getNextTriggerTime() - System.currentTimeMillis();

        // Under one minute, the message collapses to the immediate text.
        if (timeDiff < DateUtils.MINUTE_IN_MILLIS)
            return "闹钟将马上提醒";

        StringBuilder countdownText = new StringBuilder();

        countdownText.append("闹钟将在");

        // Days, hours and minutes are split off in turn, each is appended only when non-zero, and
        // seconds are dropped. Example: 1 day 2 h 5 min 30 s gives '闹钟将在1天2小时5分钟后提醒'.
        int units = (int) (timeDiff / DateUtils.DAY_IN_MILLIS);
        if (units > 0)
            countdownText.append(units + "天");
        timeDiff = timeDiff % DateUtils.DAY_IN_MILLIS;

        units = (int) (timeDiff / DateUtils.HOUR_IN_MILLIS);
        if (units > 0)
            countdownText.append(units + "小时");
        timeDiff = timeDiff % DateUtils.HOUR_IN_MILLIS;

        units = (int) (timeDiff % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS);
        if (units > 0)
            countdownText.append(units + "分钟");

        countdownText.append("后提醒");

        return countdownText.toString();
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public RepeatRule getRepeat() {
        return this.repeat;
    }

    public void setRepeat(RepeatRule repeat) {
        this.repeat = repeat;
    }

    public RingtoneConfig getRingtone() {
        return this.ringtone;
    }

    public void setRingtone(RingtoneConfig ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Setting the enabled state also clears the inherited active flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.setActive(false);
    }

    public boolean isIgnoreHoliday() {
        return this.ignoreHoliday;
    }

    public void setIgnoreHoliday(boolean ignoreHoliday) {
        this.ignoreHoliday = ignoreHoliday;
    }

    /**
     * Zero-pads to HH:mm; for example, hour 7 and minute 5 give '07:05'.
     */
    public String toString() {
        String s1, s2;

        if (hour >= 10)
            s1 = hour + "";
        else
            s1 = "0" + hour;

        if (minute >= 10)
            s2 = minute + "";
        else
            s2 = "0" + minute;

        return s1 + ":" + s2;
    }

    /**
     * Values are strings, with booleans as '1' or '0'. repeat and ringtone must be non-null, and
     * the active flag is left out.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("id", getId());
        map.put("label", label);
        map.put("hour", hour + "");
        map.put("minute", minute + "");
        map.put("repeat_type", repeat.getRepeatType() + "");
        map.put("repeat_interval", repeat.getInterval() + "");
        map.put("repeat_custom_intervals", repeat.getCustomIntervalsString());
        map.put("ringtone_type", ringtone.ringtoneType + "");
        map.put("ringtone_position", ringtone.ringtonePosition + "");
        map.put("is_on", enabled ? "1" : "0");
        map.put("ignore_holiday", ignoreHoliday ? "1" : "0");
        map.put("is_delete", isDeleted() ? "1" : "0");

        return map;
    }

    /**
     * Writes the Item fields first, then these fields in the exact order the Parcel constructor
     * reads them, with booleans as single bytes.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeParcelable(this.repeat, flags);
        dest.writeParcelable(this.ringtone, flags);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) (this.ignoreHoliday ? 1 : 0));
    }

    protected Alarm(Parcel in) {
        super(in);
        this.label = in.readString();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readParcelable(RepeatRule.class.getClassLoader());
        this.ringtone = in.readParcelable(RingtoneConfig.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        this.ignoreHoliday = in.readByte() != 0;
    }
}
