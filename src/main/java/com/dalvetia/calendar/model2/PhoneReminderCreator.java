/*
 * Rebuilds PhoneReminder objects from parcels for the Android Parcelable mechanism: the untyped
 * interface methods forward to typed helpers that call the protected Parcel constructor or
 * allocate an empty array.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneReminderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createPhoneReminder(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newPhoneReminderArray(size);
    }

    public PhoneReminder createPhoneReminder(Parcel source) {
        return new PhoneReminder(source);
    }

    public PhoneReminder[] newPhoneReminderArray(int size) {
        return new PhoneReminder[size];
    }
}
