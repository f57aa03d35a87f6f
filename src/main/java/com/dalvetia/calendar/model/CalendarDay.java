/*
 * Wraps one Calendar instant and derives from it, on first request, the Gregorian year and month,
 * the lunar date, ganzhi names, festivals, solar terms and almanac entries. Each result is cached
 * in a field whose -1 or null value marks it as not yet computed. Most values come from Lunar,
 * Almanac and FestivalUtils, while holiday types and schedule counts are looked up in maps held by
 * MyApplication. The whole cache, including whatever has been computed so far, is written to and
 * restored from a Parcel in one fixed field order. Ordering and equality both go by the wrapped
 * Calendar.
 */
package com.dalvetia.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.constant.LunarNames;
import com.dalvetia.calendar.util.Almanac;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.FestivalUtils;
import com.dalvetia.core.Lunar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarDay implements Parcelable, Comparable {
    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator CREATOR = new CalendarDayCreator();

    /**
     * Every derived value is computed from this instance, and the Calendar constructor keeps the
     * caller's object rather than cloning it.
     */
    private Calendar calendar;//日历实例
    /**
     * For this and the int lunar fields, -1 means not computed yet and the getters fill it on
     * first use.
     */
    private int year = -1;//公历年
    private int month = -1;//公历月
    /**
     * Only the parcel code reads or writes this field.
     */
    private int termIndex = -1;

    //农历信息
    private int lunarYear = -1;//农历年
    private int lunarMonth = -1;//农历月
    private int lunarDay = -1;//农历日
    private boolean leapMonth = false;//是否闰月
    private String animalYear = null;//属相
    private String lunarMonthName = null;//农历月份名称
    private String monthLength = null;//农历月大小
    private String lunarDayName = null;//农历日名称
    private String shichen = null;//时辰
    private String ganZhiYear = null;//农历干支年
    private String ganZhiMonth = null;//农历干支月
    private String ganZhiDate = null;//农历干支日

    private List festivals = null;//节日
    private List solarTerms = null;//节气

    /**
     * Serves as the lookup key for the yi and ji lists and is also appended to the wuxing text.
     */
    private String star = null;

    private String[] yi = null;//今日宜
    private String[] ji = null;//今日忌
    private String[] pengzu = null;//彭祖百忌
    private String wuxing = null;//五行纳音
    private String chongsha = null;//今日冲煞
    private String taishen = null;//今日胎神方位
    private String xingxiu = null;//今日星宿

    /**
     * -1 means the holiday map has not been consulted, and 0 means the date had no entry in it.
     */
    private int holidayType = -1;//节假日类型
    /**
     * Boxed because the schedule map can return null for a date without an entry.
     */
    private Integer scheduleCount = 0;//日程数量
    /**
     * The application refresh time at which scheduleCount was last looked up.
     */
    private long scheduleTime = 0;//日程更新时间

    public CalendarDay() {
        this.calendar = Calendar.getInstance();
    }

    public CalendarDay(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.calendar = calendar;
    }

    public CalendarDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        this.calendar = calendar;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a field added on one side
     * must be added at the same position on the other.
     */
    protected CalendarDay(Parcel in) {
        calendar = (Calendar) in.readSerializable();
        year = in.readInt();
        month = in.readInt();
        termIndex = in.readInt();
        lunarYear = in.readInt();
        lunarMonth = in.readInt();
        lunarDay = in.readInt();
        leapMonth = in.readByte() != 0;
        animalYear = in.readString();
        lunarMonthName = in.readString();
        monthLength = in.readString();
        lunarDayName = in.readString();
        shichen = in.readString();
        ganZhiYear = in.readString();
        ganZhiMonth = in.readString();
        ganZhiDate = in.readString();
        festivals = in.createStringArrayList();
        solarTerms = in.createStringArrayList();
        star = in.readString();
        yi = in.createStringArray();
        ji = in.createStringArray();
        pengzu = in.createStringArray();
        wuxing = in.readString();
        chongsha = in.readString();
        taishen = in.readString();
        xingxiu = in.readString();
        holidayType = in.readInt();
        scheduleCount = (Integer) in.readValue(Integer.class.getClassLoader());
        scheduleTime = in.readLong();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public int getYear() {
        if (year == -1)
            year = calendar.get(Calendar.YEAR);
        return year;
    }

    public int getMonth() {
        if (month == -1)
            month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    public int getLunarYear() {
        if (lunarYear == -1)
            computeLunar();
        return lunarYear;
    }

    public int getLunarMonth() {
        if (lunarMonth == -1)
            computeLunar();
        return lunarMonth;
    }

    public int getLunarDay() {
        if (lunarDay == -1)
            computeLunar();
        return lunarDay;
    }

    /**
     * leapMonth is a boolean with no unset marker, so lunarYear serves as the sign that the lunar
     * date has not been computed.
     */
    public boolean isLeapMonth() {
        if (lunarYear == -1)
            computeLunar();
        return leapMonth;
    }

    /**
     * Years after 2100 get a lunar date of 0/0/0 with leapMonth left false, so the lunar getters
     * never call Lunar.toLunar for them.
     */
    private void computeLunar() {
        int date = getYear();


        if (date > 2100) {
            lunarYear = 0;
            lunarMonth = 0;
            lunarDay = 0;
        }
        else {
            // The result holds the lunar year, month, day and a leap flag, in that order.
            int[] array = Lunar.toLunar(calendar);
            lunarYear = array[0];
            lunarMonth = array[1];
            lunarDay = array[2];
            leapMonth = (array[3] == 1) ? true : false;
        }
    }

    public String getGanZhiYear() {
        if (ganZhiYear == null) {
            // A lunar year of 0, used for years after 2100, is passed through unchanged.
            ganZhiYear = Lunar.getGanZhiYear(getLunarYear());
        }
        return ganZhiYear;
    }

    public String getAnimalYear() {
        if (animalYear == null) {
            animalYear = Lunar.getAnimalYear(getLunarYear());
        }
        return animalYear;
    }

    public String getLunarMonthName() {
        if (lunarMonthName == null) {
            // monthNames is 0-based while lunarMonth starts at 1. A leap month gets the "闰"
            // prefix. Month 0 (years after 2100) gives an empty name.
            lunarMonthName = getLunarMonth() == 0 ? "" : (isLeapMonth() ? "闰" : "")
                    + LunarNames.monthNames[getLunarMonth() - 1];
        }
        return lunarMonthName;
    }

    public String getMonthLength() {
        if (monthLength == null) {
            monthLength = Lunar.getMonthBigOrSmall(getLunarYear(),
                    getLunarMonth(), isLeapMonth());
        }
        return monthLength;
    }

    public String getLunarDayName() {
        if (lunarDayName == null) {
            lunarDayName = Lunar.getChinaLDate(getLunarDay());
        }
        return lunarDayName;
    }

    public String getShichen() {
        if (shichen == null) {
            shichen = Lunar.getShichen(calendar);
        }
        return shichen;
    }

    public String getGanZhiMonth() {
        if (ganZhiMonth == null) {
            ganZhiMonth = Lunar.getGanZhiMonth(calendar);
        }
        return ganZhiMonth;
    }

    public String getGanZhiDate() {
        if (ganZhiDate == null) {
            ganZhiDate = Lunar.getGanZhiDate(calendar);
        }
        return ganZhiDate;
    }

    public List getFestivals() {
        if (festivals == null) {
            // Festivals depend on both the Gregorian calendar and the lunar date, so this call
            // triggers computeLunar if it has not yet run.
            festivals = FestivalUtils.getFestivals(calendar, getLunarYear(), getLunarMonth(), getLunarDay(), isLeapMonth());
        }
        return festivals;
    }

    public List getSolarTerms() {
        // 获取节气
        if (solarTerms == null) {
            // The list is cached even when empty, so years after 2100 and days without a term skip
            // this work on later calls.
            solarTerms = new ArrayList();
            int date = getYear();
            if (date > 2100)
                return solarTerms;

            // Any nine-day period name comes first in the list, ahead of a solar term.
            String nineDay = FestivalUtils.getNineDayName(calendar);
            if (nineDay != null) {
                solarTerms.add(nineDay);
            }

            // 每个月两个节气
            Calendar ts1 = Lunar.getTerm(getYear(), (getMonth() * 2) - 1);
            Calendar ts2 = Lunar.getTerm(getYear(), getMonth() * 2);

            // Only month and day of month are compared, because both term calendars are already in
            // the same year.
            if ((calendar.get(Calendar.MONTH) == ts1.get(Calendar.MONTH))
                    && (calendar.get(Calendar.DAY_OF_MONTH) == ts1.get(Calendar.DAY_OF_MONTH))) {
                // solarTermNames is zero-based, so for March term 5 reads index 4 here and term 6
                // reads index 5 below.
                solarTerms.add(LunarNames.solarTermNames[(getMonth() * 2) - 1 - 1]);
            }
            else if ((calendar.get(Calendar.MONTH) == ts2.get(Calendar.MONTH))
                    && (calendar.get(Calendar.DAY_OF_MONTH) == ts2.get(Calendar.DAY_OF_MONTH))) {
                solarTerms.add(LunarNames.solarTermNames[(getMonth() * 2) - 1]);
            }
        }
        return solarTerms;
    }

    public String getStar() {
        if (star == null)
            star = Lunar.getStar(calendar);
        return star;
    }

    public String[] getYi() {
        if (yi == null)
            yi = Almanac.getSuitableActivities(getStar());
        return yi;
    }

    public String getYiText() {
        // Joins the entries with single spaces and then cuts the trailing space, so {"a","b"}
        // becomes "a b".
        String[] yi = getYi();
        StringBuilder sb = new StringBuilder();
        for (String s : yi) {
            sb.append(s).append(" ");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }

    public String[] getJi() {
        if (ji == null)
            ji = Almanac.getAvoidedActivities(getStar());
        return ji;
    }

    public String getJiText() {
        String[] ji = getJi();
        StringBuilder sb = new StringBuilder();
        for (String s : ji) {
            sb.append(s).append(" ");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }

    public String[] getPengzu() {
        if (pengzu == null)
            pengzu = Lunar.getPengzu(calendar);
        return pengzu;
    }

    public String getWuxing() {
        // Combines the wuxing name, a space, the star and the suffix 执位 into one display string.
        if (wuxing == null)
            wuxing = Lunar.getWuxing(calendar) + " " + getStar() + "执位";
        return wuxing;
    }

    public String getChongsha() {
        if (chongsha == null)
            chongsha = Lunar.getChongsha(calendar);
        return chongsha;
    }

    public String getTaishen() {
        if (taishen == null)
            taishen = Lunar.getTaishen(calendar);
        return taishen;
    }

    public String getXingxiu() {
        if (xingxiu == null)
            xingxiu = Lunar.getXingxiu(calendar);
        return xingxiu;
    }

    public int getHolidayType() {
        if (holidayType == -1) {
            // When the map is null the field stays -1, so the lookup is retried on the next call.
            Map map = MyApplication.getInstance().getHolidayMap();
            if (map != null) {
                // Keys are dates formatted as yyyy-MM-dd strings.
                Integer tempType = (Integer) map.get(formatDate("yyyy-MM-dd"));
                if (tempType != null) {
                    holidayType = tempType;
                }
                else
                    holidayType = 0;
            }

        }
        return holidayType;
    }

    public int getScheduleCount() {
        long lastTime = MyApplication.getInstance().getLastRefreshTime();
        // Recomputes only when the application has refreshed since the last lookup, so repeated
        // calls between refreshes reuse the cached count.
        if (lastTime > scheduleTime) {
            Map forecastMap = MyApplication.getInstance().getScheduleCounts();
            if (forecastMap != null) {
                // The key is a clone whose first day of week is set to Sunday, because
                // Calendar.equals compares that setting as well as the instant.
                Calendar weekCalendar = (Calendar) getCalendar().clone();
                weekCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
                scheduleCount = (Integer) forecastMap.get(weekCalendar);
            }
            // Updated even when the map is null, so no new lookup happens until the next refresh.
            scheduleTime = lastTime;
        }
        return scheduleCount != null ? scheduleCount : 0;
    }

    /**
     * Calendar.compareTo compares instants, so two objects on the same day but at different times
     * are not equal here.
     */
    public int compareDate(CalendarDay calendarDay) {
        return calendar.compareTo(calendarDay.getCalendar());
    }

    public String formatDate(String pattern) {
        return CalendarHelper.formatDate(calendar, pattern);
    }

    /**
     * For years after 2100 the month name is empty, so only the year part and the day name appear.
     */
    public String getFullLunarText() {
        return getGanZhiYear() + getAnimalYear() + "年" + getLunarMonthName() + getLunarDayName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CalendarDay))
            return false;

        CalendarDay calendarDay = (CalendarDay) o;
        // Calendar.equals also compares settings such as time zone and first day of week, not just
        // the instant.
        return getCalendar().equals(calendarDay.getCalendar());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes cached values as they are, including -1 and null, so the receiver computes only
        // what the sender had not.
        dest.writeSerializable(calendar);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(termIndex);
        dest.writeInt(lunarYear);
        dest.writeInt(lunarMonth);
        dest.writeInt(lunarDay);
        dest.writeByte((byte) (leapMonth ? 1 : 0));
        dest.writeString(animalYear);
        dest.writeString(lunarMonthName);
        dest.writeString(monthLength);
        dest.writeString(lunarDayName);
        dest.writeString(shichen);
        dest.writeString(ganZhiYear);
        dest.writeString(ganZhiMonth);
        dest.writeString(ganZhiDate);
        dest.writeStringList(festivals);
        dest.writeStringList(solarTerms);
        dest.writeString(star);
        dest.writeStringArray(yi);
        dest.writeStringArray(ji);
        dest.writeStringArray(pengzu);
        dest.writeString(wuxing);
        dest.writeString(chongsha);
        dest.writeString(taishen);
        dest.writeString(xingxiu);
        dest.writeInt(holidayType);
        // writeValue is used because scheduleCount may be null.
        dest.writeValue(scheduleCount);
        dest.writeLong(scheduleTime);
    }

    @Override
    public int compareTo(Object o) {
        // Passing an object that is not a CalendarDay throws ClassCastException.
        return compareDate((CalendarDay) o);
    }

}
