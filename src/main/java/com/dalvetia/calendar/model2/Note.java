/*
 * Holds a note as an Item: title, content, a CalendarDay reminder, an integer date-time status, a
 * location and an integer mood. toMap flattens these to string values and stores the reminder
 * under the key 'datetime'. writeToParcel writes them after the Item fields, in the order the
 * Parcel constructor reads them back.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;

import com.dalvetia.calendar.model.CalendarDay;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Note extends Item {
    public static final Creator CREATOR = new NoteCreator();

    private String title;
    private String content;
    /**
     * Set from the constructor's datetime argument, and toMap needs it to be non-null. Title has
     * no setter, but this field does.
     */
    private CalendarDay reminder;

    private int datetimeStatus;
    private String location;
    private int mood;


    /**
     * Creates a note with a random UUID, not active and not deleted.
     */
    public Note(String title, String content, CalendarDay datetime, int datetimeStatus, String location, int mood) {
        this(UUID.randomUUID().toString(), false, false, title, content, datetime, datetimeStatus, location, mood);
    }

    public Note(String id, boolean active, boolean deleted, String title, String content, CalendarDay datetime, int datetimeStatus, String location, int mood) {
        super(id, active, deleted);
        this.title = title;
        this.content = content;
        this.reminder = datetime;
        this.datetimeStatus = datetimeStatus;
        this.location = location;
        this.mood = mood;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CalendarDay getReminder() {
        return this.reminder;
    }

    public void setReminder(CalendarDay reminder) {
        this.reminder = reminder;
    }

    public int getDatetimeStatus() {
        return this.datetimeStatus;
    }

    public void setDatetimeStatus(int datetimeStatus) {
        this.datetimeStatus = datetimeStatus;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMood() {
        return this.mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    /**
     * Numbers become decimal strings and the reminder becomes its getTimeInMillis value. Title,
     * content and location are stored as they are, nulls included, and the active flag is left
     * out.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("id", getId());
        map.put("title", title);
        map.put("content", content);
        map.put("datetime", reminder.getTimeInMillis() + "");
        map.put("datetime_status", datetimeStatus + "");
        map.put("location", location);
        map.put("mood", mood + "");
        map.put("is_delete", isDeleted() ? "1" : "0");

        return map;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // The reminder is written as a nested Parcelable and read back with CalendarDay's class
        // loader.
        dest.writeParcelable(this.reminder, flags);
        dest.writeInt(this.datetimeStatus);
        dest.writeString(this.location);
        dest.writeInt(this.mood);
    }

    protected Note(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.reminder = in.readParcelable(CalendarDay.class.getClassLoader());
        this.datetimeStatus = in.readInt();
        this.location = in.readString();
        this.mood = in.readInt();
    }
}
