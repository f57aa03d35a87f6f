/*
 * The raw Parcelable.Creator methods only forward to typed helpers, so code holding this class
 * directly gets Alarm and Alarm[] without casts.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Alarm.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class AlarmCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createAlarm(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newAlarmArray(size);
    }

    public Alarm createAlarm(Parcel source) {
        return new Alarm(source);
    }

    public Alarm[] newAlarmArray(int size) {
        // Every slot starts null; nothing here fills them.
        return new Alarm[size];
    }
}
