/*
 * Extends the base reminder with an int type and a phone number and reuses Reminder2's scheduling
 * unchanged. toMap and the parcel methods call the superclass first and then append the two extra
 * fields. The parcel layout is therefore Reminder2's followed by type and phone, and the Parcel
 * constructor must read them in that same order.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetia.calendar.model.CalendarDay;

import java.util.Map;
import java.util.UUID;

public class PhoneReminder extends Reminder2 {

    private int type;
    private String phone;

    public PhoneReminder(String id, boolean isActive, boolean isDelete,
                         int type, String content, String phone,
                         CalendarDay remindTime, int remindTimeState,
                         Reminder aheadTime, RepeatRule repeatRule) {
        super(id, isActive, isDelete, content, remindTime, remindTimeState, aheadTime, repeatRule);
        this.type = type;
        this.phone = phone;
    }

    /**
     * New reminders get a random UUID id and start inactive and not deleted.
     */
    public PhoneReminder(int type, String content, String phone,
                         CalendarDay remindTime, int remindTimeState,
                         Reminder aheadTime, RepeatRule repeatRule) {
        this(UUID.randomUUID().toString(), false, false,
                type, content, phone, remindTime, remindTimeState, aheadTime, repeatRule);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Map toMap() {
        Map callReminderMap = super.toMap();
        // The type is stored as its decimal string, like the other numeric entries in the map.
        callReminderMap.put("type", type+"");
        callReminderMap.put("phone", phone);
        return callReminderMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.phone);
    }

    protected PhoneReminder(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new PhoneReminderCreator();
}
