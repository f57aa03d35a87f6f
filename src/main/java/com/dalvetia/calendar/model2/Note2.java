/*
 * Holds a note (title, content, creation time, finished flag) on top of the shared Item id, active
 * and deleted state, and moves it out in two ways. toMap flattens it into string values for
 * storage, while writeToParcel and the Parcel constructor carry it between Android components. The
 * short constructor creates a random UUID id, the current time and cleared flags. Parcel reads
 * must follow the write order exactly: Item's fields first, then time, flag, title and content,
 * and the CREATOR hands parcels to that constructor.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Note2 extends Item {

    private Date createTime;
    private boolean isEnd;
    private String title;
    private String content;

    public Note2(String id, boolean isActive, boolean isDelete, Date createTime,
                 boolean isEnd, String title, String content) {
        super(id, isActive, isDelete);
        this.createTime = createTime;
        this.isEnd = isEnd;
        this.title = title;
        this.content = content;
    }

    /**
     * New notes start inactive and not deleted, with a random UUID id and the current time as
     * creation time.
     */
    public Note2(String title, String content) {
        this(UUID.randomUUID().toString(), false, false,
                new Date(), false, title, content);
    }

    public Date getCreateTime() {
        return createTime;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Finishing or reopening a note always clears the active flag as well.
     */
    public void setEnd(boolean end) {
        this.isEnd = end;
        setActive(false);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Every value is a string: the time as epoch milliseconds and the flags as "1" or "0", so
     * createTime must be non-null here.
     */
    public Map toMap() {
        Map noteMap = new HashMap();
        noteMap.put("id", getId());
        noteMap.put("title", title);
        noteMap.put("content", content);
        noteMap.put("create_time", "" + createTime.getTime());
        noteMap.put("is_end", isEnd ? "1" : "0");
        noteMap.put("is_delete", isDeleted() ? "1" : "0");
        return noteMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // -1 marks a null time, and the Parcel constructor maps it back to null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected Note2(Parcel in) {
        super(in);
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.isEnd = in.readByte() != 0;
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Note2Creator();
}
