/*
 * Unmarshalling runs createFromParcel to createReminder2 to the Reminder2 constructor; array
 * creation runs newArray to newReminder2Array, whose typed array is widened to Object[].
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Reminder2.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class Reminder2Creator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createReminder2(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newReminder2Array(size);
    }

    public Reminder2 createReminder2(Parcel source) {
        // Each call reads one Reminder2 and advances the parcel.
        return new Reminder2(source);
    }

    public Reminder2[] newReminder2Array(int size) {
        return new Reminder2[size];
    }
}
